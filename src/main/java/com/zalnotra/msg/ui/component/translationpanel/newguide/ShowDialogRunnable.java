package com.zalnotra.msg.ui.component.translationpanel.newguide;

/**
 * Asks for the translation agreement when the remote status says it is still needed.
 */
public class ShowDialogRunnable implements Runnable {
    public final RemoteStatusCallback remoteStatusCallback;

    public ShowDialogRunnable(RemoteStatusCallback remoteStatusCallback) {
        this.remoteStatusCallback = remoteStatusCallback;
    }

    @Override
    public void run() {
        TranslationNewGuideController controller = remoteStatusCallback.controller;
        controller.showAgreementDialog(controller.context, remoteStatusCallback.accountId, remoteStatusCallback.isNewGuide);
    }
}
