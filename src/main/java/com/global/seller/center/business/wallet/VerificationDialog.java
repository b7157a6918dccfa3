/*
 * Shows a phone verification dialog that sends an SMS code with a network request, counts down
 * before a resend is allowed, and hands the entered code to a confirm listener. show builds a new
 * dialog and new views on every call, while countdownSeconds, codeSent and lastDismissTime belong
 * to the instance and carry over between shows. Dismissal stops the main-thread countdown and
 * stamps the time. The next show subtracts the seconds spent closed and either resumes the
 * countdown or sends a new code. The show* helpers and startCountdown use the views, so they need
 * show to have created them first.
 */
package com.global.seller.center.business.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import app.framework.base.core.middleware.network.NetworkUtil;
import app.mtop.MtopRequestBuilder;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class VerificationDialog {

    /**
     * The first %s is a resource string and the second is the remaining seconds, wrapped in a font
     * color tag and turned into styled text by Html.fromHtml; with 42 seconds left the tail reads
     * a colored 42 followed by " s".
     */
    private static final String RESEND_COUNTDOWN_FORMAT = "%s <font color=\"#ff7e0a\">%s</font> s";
    // 记录上一个弹窗的关闭时间
    private long lastDismissTime = 0;
    /**
     * Supplies the nation code and phone that prefill the dialog and are used for sending.
     */
    private WalletEntryBean walletEntry;

    private TextView countryCodeView;
    private EditText phoneEditText;
    private TextView phoneErrorView;
    private EditText codeEditText;
    private TextView codeErrorView;
    public TextView getCodeView;
    private TextView confirmButton;

    private Dialog dialog;
    private String nationCode;
    private String phone;
    // 倒计时的秒数
    public int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    /**
     * Set to true only after the send request reports success; while true, each edit of the code
     * field puts the sent hint back instead of hiding the message line.
     */
    public boolean codeSent = false;
    public OnConfirmClickListener confirmClickListener;
    private boolean dialogShowing = false;
    /**
     * Sent as the bizCode request parameter, so setBizCode has to be called before show for the
     * first automatic send to use it.
     */
    private String bizCode = "manual_withdraw";
    /**
     * Bound to the main looper, so countdown ticks and view updates run on the UI thread;
     * removeCallbacksAndMessages(null) cancels every pending tick at once.
     */
    public Handler handler;
    /**
     * 180 seconds, the wait before a new code can be requested.
     */
    public static final int DEFAULT_COUNTDOWN_SECONDS = 60 * 3;

    public VerificationDialog(WalletEntryBean walletEntry) {
        this.walletEntry = walletEntry;
        handler = new Handler(Looper.getMainLooper());
    }

    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Without network only a toast is shown and the countdown is left as it is. Otherwise the
     * countdown restarts from 180 before the request goes out, which disables the button at once;
     * a false, null or failed result re-enables it and cancels the ticks.
     */
    public void sendVerifyCode(final String countryCode, final String phone, final String lang, final Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils2.showShortResToast(activity, ResourceIds.StringIds.lazada_mtop_networkerror);
            return;
        }
        countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
        startCountdown(activity);
        Map<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("lang", lang);
        params.put("phone", phone);
        params.put("nationCode", countryCode);
        MtopRequestBuilder<Boolean> builder = new MtopRequestBuilder<Boolean>().api("mtop.lazada.lsms.wallet.sms.send").params(params).needLogin(true);
        // The first consumer gets the Boolean result and the second gets any error; both update
        // views, so they have to be delivered on the main thread.
        i.a.e_2.l1(builder.build())
                .C5(i.a.r.a.c())
                .U3(i.a.h.d.a.b())
                .y5(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean success) throws Exception {
                        if (success != null && success) {
                            codeSent = true;
                            showCodeSentHint(activity);
                        } else {
                            codeSent = false;
                            getCodeView.setEnabled(true);
                            getCodeView.setText(activity.getResources().getString(ResourceIds.StringIds.lazada_wallet_resend_sms_code));
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        codeSent = false;
                        getCodeView.setEnabled(true);
                        getCodeView.setText(activity.getResources().getString(ResourceIds.StringIds.lazada_wallet_resend_sms_code));
                        handler.removeCallbacksAndMessages(null);
                        // A server error response carries a message that is shown under the phone
                        // field; any other failure gets the generic network toast.
                        if (throwable instanceof MtopResponseErrorException) {
                            showPhoneError(activity, throwable.getMessage());
                        } else {
                            ToastUtils2.showShortResToast(activity, ResourceIds.StringIds.lazada_mtop_networkerror);
                        }
                    }
                });
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * Returns false without building anything when the activity is missing or finishing. Each call
     * replaces the dialog field and every view reference, and attaches new listeners to the new
     * views.
     */
    public boolean show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        dialog = new Dialog(activity, ResourceIds.StyleIds.popupDialog);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.dialog_verification_phone, null);
        ImageView closeButton = (ImageView) view.findViewById(ResourceIds.ViewIds.dialog_close);
        confirmButton = (TextView) view.findViewById(ResourceIds.ViewIds.dialog_confirm);
        countryCodeView = (TextView) view.findViewById(ResourceIds.ViewIds.country_code);
        phoneEditText = (EditText) view.findViewById(ResourceIds.ViewIds.edit_phone);
        phoneErrorView = (TextView) view.findViewById(ResourceIds.ViewIds.phone_error);
        getCodeView = (TextView) view.findViewById(ResourceIds.ViewIds.code_get);
        codeEditText = (EditText) view.findViewById(ResourceIds.ViewIds.edit_code);
        codeErrorView = (TextView) view.findViewById(ResourceIds.ViewIds.code_error);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        // Leaves twice the dpToPx(24) value as margin; on a 1080-pixel screen where that call
        // returns 72, the dialog is 936 pixels wide.
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(24) * 2;
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
                lastDismissTime = SystemClock.elapsedRealtime();
                // Stopping the ticks freezes countdownSeconds at its remaining value, and the
                // stamped time lets the next show deduct the seconds spent closed.
                handler.removeCallbacksAndMessages(null);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        CountryLocale.init();
        // The shown prefix and the phone used for sending both come from the wallet entry, not
        // from later edits of the phone field.
        nationCode = walletEntry.getNationCode();
        countryCodeView.setText("+" + nationCode);
        phone = walletEntry.getPhone();
        phoneEditText.setText(phone);
        final String lang = CountryLocale.nationCodeOf(CountryLocale.currentCountry());
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneErrorView.getVisibility() != View.INVISIBLE) {
                    phoneErrorView.setVisibility(View.INVISIBLE);
                }
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Before a code is sent, editing clears any error; after sending, editing restores
                // the sent hint and replaces any error left by showCodeError.
                if (!codeSent && codeErrorView.getVisibility() != View.INVISIBLE) {
                    codeErrorView.setVisibility(View.INVISIBLE);
                } else if (codeSent) {
                    showCodeSentHint(activity);
                }
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(nationCode, phone, lang, activity);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked: it must be non-empty and exactly six characters long,
                // and its characters are not checked for digits. The phone passed on is the edited
                // field text, while nationCode comes from the wallet entry.
                String phone = phoneEditText.getText().toString();
                String code = codeEditText.getText().toString();
                if (StringUtils2.isEmpty(code)) {
                    showCodeError(activity, activity.getResources().getString(ResourceIds.StringIds.lazada_home_binding_phone_popup_code_error));
                    return;
                }

                if (code.length() != 6) {
                    showCodeError(activity, activity.getResources().getString(ResourceIds.StringIds.lazada_wallet_please_enter_6_digits));
                    return;
                }
                // The dialog is passed along so the listener decides when to dismiss it; nothing
                // here closes it.
                notifyConfirmClick(nationCode, phone, code, VerificationDialog.this.dialog);
            }
        });
        if (countdownSeconds > 0) {
            // Integer division drops the fraction, so 2.9 seconds counts as 2. Example: if the
            // dialog is dismissed with 120 seconds left and reopened 30 seconds later, the
            // countdown resumes at 90 with the sent hint and no new SMS. If it is reopened after
            // 150 seconds, 120 is not above 150, so a new code is sent. Before any dismissal
            // lastDismissTime is 0, so the gap is the time since boot.
            long secondDur = (SystemClock.elapsedRealtime() - lastDismissTime) / 1000;
            if (countdownSeconds > secondDur) {
                countdownSeconds = countdownSeconds - (int) secondDur;
                showCodeSentHint(activity);
                startCountdown(activity);
            } else {
                sendVerifyCode(nationCode, phone, lang, activity);
            }
        } else {
            // Zero means the last countdown ran out, so a new code is requested at once.
            sendVerifyCode(nationCode, phone, lang, activity);
        }

        dialog.show();
        dialogShowing = true;
        return true;
    }

    /**
     * Shares codeErrorView with the sent hint; the two are told apart by the color resource each
     * one sets.
     */
    public void showCodeError(Activity activity, String msg) {
        codeEditText.requestFocus();
        codeErrorView.setTextColor(activity.getResources().getColor(ResourceIds.ColorIds.qn_ff4949));
        codeErrorView.setText(msg);
        codeErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the number from the nationCode and phone fields, so it shows the wallet entry's
     * number rather than the phone text box.
     */
    public void showCodeSentHint(Activity activity) {
        codeErrorView.setVisibility(View.VISIBLE);
        codeErrorView.setTextColor(activity.getResources().getColor(ResourceIds.ColorIds.qn_7d9a9a));
        codeErrorView.setText(
                activity.getResources().getString(
                        ResourceIds.StringIds.lazada_home_binding_phone_popup_phone_number_sent,
                        "+" + nationCode + phone));
    }

    public void showPhoneError(Activity activity, String msg) {
        phoneEditText.requestFocus();
        phoneErrorView.setText(msg);
        phoneErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyConfirmClick(String nationCode, String phone, String code, final Dialog dialog) {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(nationCode, phone, code, dialog);
        }
    }

    /**
     * The first tick runs right away and decrements before drawing, so after a reset to 180 the
     * button first shows 179. Each later tick posts itself again one second on. At 0 the button is
     * re-enabled with the resend text and the chain stops. The button stays disabled while the
     * chain runs, so a resend click cannot start a second chain.
     */
    public void startCountdown(final Activity activity) {
        getCodeView.setEnabled(false);
        this.handler.post(new Runnable() {
            public void run() {
                // 那种直接显示计时的
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    getCodeView.setEnabled(true);
                    getCodeView.setText(activity.getResources().getString(ResourceIds.StringIds.lazada_wallet_resend_sms_code));
                    VerificationDialog.this.handler.removeCallbacksAndMessages(null);

                } else {
                    getCodeView.setEnabled(false);
                    getCodeView.setText(Html.fromHtml(String.format(RESEND_COUNTDOWN_FORMAT,
                            activity.getResources().getString(ResourceIds.StringIds.lazada_wallet_resend_in),
                            countdownSeconds)));
                    VerificationDialog.this.handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Receives the wallet nation code, the phone field text, the six-character code and the open
     * dialog.
     */
    public interface OnConfirmClickListener {
        void onClick(String nationCode, String phone, String code, final Dialog dialog);
    }

}
