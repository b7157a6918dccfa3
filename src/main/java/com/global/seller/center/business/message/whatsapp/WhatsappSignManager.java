/*
 * Tracks whether the user must still answer the WhatsApp notification consent prompt, shows the
 * approve/reject dialog, and posts the answer. State lives in the static signStatus, which every
 * instance shares. It starts at -1, becomes 0 or 1 from notification updates, and becomes 1 after
 * a successful submission. Updates arrive only after registerListener has added this object to the
 * notification service. unregisterListener removes it and also drops the status callback. The flow
 * runs from showTipsDialog to the dialog buttons, then to submitSignResult and the network
 * callback. On success that callback clears a per-user preference so the dialog is not offered
 * again.
 */
package com.global.seller.center.business.message.whatsapp;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.api.bean.INotificationUpdateListener;
import com.sc.lazada.notice.api.bean.NotificationTabInfo;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import java.util.HashMap;

import org.json.JSONObject;

import service.ServiceLocator;

public class WhatsappSignManager implements INotificationUpdateListener {

    public @interface SignStatus {
    }

    /**
     * Static and volatile, so all instances see one value. At -1 (before any notification update)
     * isSigned is false and no dialog can be shown.
     */
    @SignStatus
    public static volatile int signStatus = -1;


    public interface WhatsAppSignStatusUpdateListener {
        /**
         * 签署状态更新回调
         *
         * @param status 签署状态
         */
        void onStatusUpdated(@SignStatus int status);
    }




    /**
     * Called from both the submission success path and onNotificationUpdated with the new status;
     * unregisterListener resets it to null.
     */
    public WhatsAppSignStatusUpdateListener statusUpdateListener = null;
    @NonNull
    public final INotificationService notificationService = ServiceLocator.getInstance().getService(INotificationService.class);
    @NonNull
    public final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);


    public @SignStatus
    int getSignStatus() {
        return signStatus;
    }

    public void setStatusUpdateListener(@Nullable WhatsAppSignStatusUpdateListener statusUpdateListener) {
        this.statusUpdateListener = statusUpdateListener;
    }

    public boolean isSigned() {
        return signStatus == 0;
    }

    public boolean shouldShowTipsDialog() {
        // The preference is keyed by the current user id and defaults to true, so a user who has
        // never answered is eligible once the status is 0.
        return isSigned() && UserPreferences.getPreferences(sessionService.getUserId()).getBoolean("key_show_tips_dialog", true);
    }

    public boolean showTipsDialog(Activity activity) {
        if (shouldShowTipsDialog()) {
            // This listener is shared by both dialog buttons and only flips the preference on
            // success. After an error the flag stays true, and the dialog can appear again later.
            AbsMtopListener mtopListener = new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retType, String retMessage, JSONObject data) {
                    UserPreferences.getPreferences(sessionService.getUserId()).putBoolean("key_show_tips_dialog", false);
                }

                @Override
                public void onResponseError(String retType, String retMessage, JSONObject data) {
                }
            };

            // WhatsApp通知签署提示弹窗
            DialogImp.Builder builder = new DialogImp.Builder();
            // One listener serves both buttons: confirm submits an accept, cancel submits a
            // reject, and each dismisses the dialog first.
            DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    // 同意
                    submitSignResult(true, mtopListener
                    );
                }

                @Override
                public void onCancel(DialogImp dialog) {

                    dialog.dismiss();

                    // 拒绝
                    submitSignResult(false, mtopListener);
                }
            };
            builder.setContent(activity.getString(R.string.whats_app_sign_tips));
            builder.setConfirmButton(activity.getString(R.string.whats_app_sign_tips_approve),
                    dialogImpListener
            );
            builder.setCancelButton(activity.getString(R.string.whats_app_sign_tips_reject),
                    dialogImpListener
            );

            Dialog tipsDialog = builder.create(activity);
            // Touching outside is blocked so that the dialog closes through one of the two
            // buttons, each of which submits an answer.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
            // The boolean tells the caller whether a dialog was actually shown; false means either
            // the status is not 0 or the user already answered.
            return true;
        }
        return false;
    }

    public void submitSignResult(boolean accept, AbsMtopListener listener) {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        // The server receives the literal "ACCEPT" or "REJECT" under the key "state".
        mapParams.put("state", accept ? "ACCEPT" : "REJECT");

        NetUtil.postDefaultMap("mtop.lazada.lsms.notification.whats.app.sign", mapParams, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retType, String retMessage, JSONObject data) {
                // 提交成功后更新签署状态
                signStatus = 1;
                // An accept and a reject both set the status to 1. The caller's listener runs
                // before the status callback, and a null caller listener is skipped.
                if (listener != null) {
                    listener.onResponseSuccess(retType, retMessage, data);
                }
                if (statusUpdateListener != null) {
                    statusUpdateListener.onStatusUpdated(1);
                }
            }

            @Override
            public void onResponseError(String retType, String retMessage, JSONObject data) {
                // Errors leave signStatus unchanged and are only forwarded to the caller's
                // listener when one is given.
                if (listener != null) {
                    listener.onResponseError(retType, retMessage, data);
                }
            }
        });
    }

    public void registerListener() {
        notificationService.registerNotificationUpdateListener(this);
    }

    public void unregisterListener() {
        notificationService.unregisterNotificationUpdateListener(this);
        // Clearing the callback here stops a later submission success from notifying a caller that
        // has unregistered.
        setStatusUpdateListener(null);
    }

    @Override
    public void onNotificationUpdated(@NonNull NotificationTabInfo notificationTabInfo) {
        // A popup request maps to 0, which makes isSigned true and the dialog eligible; a false
        // flag maps to 1.
        signStatus = !notificationTabInfo.popup4WhatsAppSign ? 1 : 0;
        if (statusUpdateListener != null) {
            statusUpdateListener.onStatusUpdated(signStatus);
        }
        new StringBuilder().append("onNotificationUpdated: sign status = ").append(signStatus);
    }
}
