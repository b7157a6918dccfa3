/*
 * Shows a long retry-error toast in the controller's context after the remote status check fails,
 * then forwards the failure to the controller's listener.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.widget.Toast;

import com.shop.sellercenter.R;

public class ErrorToastRunnable implements Runnable {
    public final RemoteStatusCallback remoteStatusCallback;

    public ErrorToastRunnable(RemoteStatusCallback remoteStatusCallback) {
        this.remoteStatusCallback = remoteStatusCallback;
    }

    @Override
    public void run() {
        Toast.makeText(remoteStatusCallback.controller.context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
        // The listener is optional, so a null listener means only the toast appears.
        if (remoteStatusCallback.controller.listener != null) {
            remoteStatusCallback.controller.listener.onError();
        }
    }
}
