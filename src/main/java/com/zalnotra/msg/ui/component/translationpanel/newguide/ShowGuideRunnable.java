package com.zalnotra.msg.ui.component.translationpanel.newguide;

/**
 * Shows the translation guide once the remote status says translation is open.
 */
public class ShowGuideRunnable implements Runnable {
    public final RemoteStatusCallback remoteStatusCallback;

    public ShowGuideRunnable(RemoteStatusCallback remoteStatusCallback) {
        this.remoteStatusCallback = remoteStatusCallback;
    }

    @Override
    public void run() {
        remoteStatusCallback.controller.showGuide();
    }
}
