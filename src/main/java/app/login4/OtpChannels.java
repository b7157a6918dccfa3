/*
 * Maps an OTP channel string ("ZALO", "WHATSAPP", "VIBER", "VOICE", "SMS") to localized button and
 * dialog text, and gates a code request behind a policy dialog shown on the first use of each
 * channel. sendOtpCode is the entry point: it reads a per-channel flag from UserPreferences. On
 * the first request for ZALO, WHATSAPP or VIBER it clears that flag, shows a confirm dialog built
 * from getPolicyTitle and getGetCodeLabel, and sends only on confirm; in every other case it sends
 * at once through LazNetUtils.sendSmsCode. The flags live under "first_get_code_via_*" keys and
 * default to true.
 */
package app.login4;

import android.app.Dialog;
import android.content.Context;

import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

public class OtpChannels {

    /**
     * Compares with equals on the literal, so a null or unknown channel returns an empty string
     * instead of throwing; unlike the other lookups here it also covers "VOICE" and "SMS".
     */
    public static String getSendOtpLabel(Context context, String otpChannel) {
        if ("ZALO".equals(otpChannel)) {
            return context.getString(R.string.laz_login_send_otp_via_zalo);
        } else if ("WHATSAPP".equals(otpChannel)) {
            return context.getString(R.string.laz_login_send_otp_via_whatsapp);
        } else if ("VIBER".equals(otpChannel)) {
            return context.getString(R.string.laz_login_send_otp_via_viber);
        } else if ("VOICE".equals(otpChannel)) {
            return context.getString(R.string.laz_login_send_otp_via_voice_call);
        } else if ("SMS".equals(otpChannel)) {
            return context.getString(R.string.laz_login_send_otp_via_sms);
        }

        return "";
    }

    /**
     * Only the three messaging-app channels have text; "SMS", "VOICE" or any other value leaves
     * the label empty. A null channel throws NullPointerException from the string switch.
     */
    public static String getGetCodeLabel(Context context, String otpChannel) {
        String label = "";
        switch (otpChannel) {
            case "ZALO":
                label = context.getString(R.string.laz_login_get_code_via_zalo);
                break;
            case "WHATSAPP":
                label = context.getString(R.string.laz_login_get_code_via_whatsapp);
                break;
            case "VIBER":
                label = context.getString(R.string.laz_login_get_code_via_viber);
                break;
        }

        return label;
    }

    /**
     * Same channel set and null behaviour as getGetCodeLabel; this title heads the first-use
     * dialog in sendOtpCode.
     */
    public static String getPolicyTitle(Context context, String otpChannel) {
        String title = "";
        switch (otpChannel) {
            case "ZALO":
                title = context.getString(R.string.laz_login_zalo_policy_title);
                break;
            case "WHATSAPP":
                title = context.getString(R.string.laz_login_whatsapp_policy_title);
                break;
            case "VIBER":
                title = context.getString(R.string.laz_login_viber_policy_title);
                break;
        }

        return title;
    }

    /**
     * A missing preference counts as true, so each of the three channels stays "first" until
     * markGetCodeUsed stores false; any other channel returns false and so never gets the dialog.
     */
    public static boolean isFirstGetCode(String otpChannel) {
        boolean isFirst = false;
        switch (otpChannel) {
            case "ZALO":
                isFirst = UserPreferences.getInstance().getBoolean("first_get_code_via_zalo", true);
                break;
            case "WHATSAPP":
                isFirst = UserPreferences.getInstance().getBoolean("first_get_code_via_whatsapp", true);
                break;
            case "VIBER":
                isFirst = UserPreferences.getInstance().getBoolean("first_get_code_via_viber", true);
                break;
        }
        return isFirst;
    }

    /**
     * Channels other than ZALO, WHATSAPP and VIBER write nothing, matching the keys read by
     * isFirstGetCode.
     */
    public static void markGetCodeUsed(String otpChannel) {
        switch (otpChannel) {
            case "ZALO":
                UserPreferences.getInstance().putBoolean("first_get_code_via_zalo", false);
                break;
            case "WHATSAPP":
                UserPreferences.getInstance().putBoolean("first_get_code_via_whatsapp", false);
                break;
            case "VIBER":
                UserPreferences.getInstance().putBoolean("first_get_code_via_viber", false);
                break;
        }
    }

    /**
     * The same listener receives both the cancel and the confirm button events.
     */
    public static void showConfirmDialog(Context context, String title, String content, DialogImp.DialogImpListener listener) {
        final DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(title);
        builder.setContent(content);
        builder.setCancelButton(context.getString(R.string.laz_biometric_dialog_cancel), listener);
        builder.setConfirmButton(context.getString(R.string.laz_login_thirdalert_button), listener);
        final Dialog dialog = builder.create(context);
        // A tap outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void sendOtpCode(final Context context,
                                   final String scene,
                                   final String phone,
                                   final String countryCode,
                                   final String channel,
                                   final SendSmsCodeCallback callback,
                                   final DialogImp.DialogImpListener dialogListener) {

        // The flag is cleared before the dialog appears, so cancelling still uses up the first
        // request and the next call sends without asking.
        if (isFirstGetCode(channel)) {
            markGetCodeUsed(channel);
            showConfirmDialog(context,
                    getPolicyTitle(context, channel),
                    getGetCodeLabel(context, channel),
                    new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp dialog) {
                            // The wrapper dismisses the dialog itself before forwarding, so
                            // dialogListener does not need to dismiss it.
                            dialog.dismiss();
                            if (dialogListener != null) {
                                dialogListener.onConfirm(dialog);
                            }

                            // The code goes out only after the caller's onConfirm returns; on
                            // cancel nothing is sent and callback is never invoked.
                            LazNetUtils.sendSmsCode(scene, phone, countryCode, channel, callback);
                        }

                        @Override
                        public void onCancel(DialogImp dialog) {
                            dialog.dismiss();
                            if (dialogListener != null) {
                                dialogListener.onCancel(dialog);
                            }
                        }
                    });
        } else {
            LazNetUtils.sendSmsCode(scene, phone, countryCode, channel, callback);
        }
    }
}
