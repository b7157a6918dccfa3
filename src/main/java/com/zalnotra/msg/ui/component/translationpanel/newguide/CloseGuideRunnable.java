/*
 * Runs on the UI thread after the remote status reports closed. In the new-guide flow it opens the
 * agreement dialog; otherwise it closes the translation input, but only on an initialized
 * controller.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

public class CloseGuideRunnable implements Runnable {
    public final RemoteStatusCallback remoteStatusCallback;
    public final int type;

    public CloseGuideRunnable(RemoteStatusCallback remoteStatusCallback, int type) {
        this.remoteStatusCallback = remoteStatusCallback;
        this.type = type;
    }

    @Override
    public void run() {
        if (remoteStatusCallback.isNewGuide) {
            // Type 1 leaves the new-guide flow without showing the agreement dialog.
            if (type != 1) {
                remoteStatusCallback.controller.showAgreement(remoteStatusCallback.controller.context, remoteStatusCallback.accountId);
            }
        } else {
            if (!remoteStatusCallback.controller.initialized) {
                return;
            }
            remoteStatusCallback.controller.messagePanel.getInputPanel().closeTranslation();
        }
    }
}
