/*
 * Shows a long retry-error toast after the translation settings update fails. It reaches the
 * controller through UpdateSettingCallback and its RemoteStatusCallback, then notifies the
 * controller's listener when one is set.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.widget.Toast;

import com.shop.sellercenter.R;

public class ShowErrorToastRunnable implements Runnable {
    public final UpdateSettingCallback updateSettingCallback;

    public ShowErrorToastRunnable(UpdateSettingCallback updateSettingCallback) {
        this.updateSettingCallback = updateSettingCallback;
    }

    @Override
    public void run() {
        Toast.makeText(updateSettingCallback.remoteStatusCallback.controller.context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
        if (updateSettingCallback.remoteStatusCallback.controller.listener != null) {
            updateSettingCallback.remoteStatusCallback.controller.listener.onError();
        }
    }
}
