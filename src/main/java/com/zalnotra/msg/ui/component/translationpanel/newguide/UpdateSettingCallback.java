/*
 * Handles the result of the settings update started when the remote status reports open. On
 * success it marks the account's icon open and reports acceptance to the controller's listener; on
 * failure it posts an error toast to the controller's Activity on the UI thread.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.app.Activity;

import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;

public class UpdateSettingCallback implements TranslationUpdateSettingUtil.OnUpdateListener {
    public final RemoteStatusCallback remoteStatusCallback;

    public UpdateSettingCallback(RemoteStatusCallback remoteStatusCallback) {
        this.remoteStatusCallback = remoteStatusCallback;
    }

    @Override
    public void onError() {
        // A null context means neither the toast nor the listener's error call happens.
        if (remoteStatusCallback.controller.context != null) {
            ((Activity) remoteStatusCallback.controller.context).runOnUiThread(new ShowErrorToastRunnable(this));
        }
    }

    @Override
    public void onSuccess() {
        LanguageUtil.setIconOpen(remoteStatusCallback.accountId, "1");
        if (remoteStatusCallback.controller.listener != null) {
            remoteStatusCallback.controller.listener.onAcceptBtnClicked();
        }
    }
}
