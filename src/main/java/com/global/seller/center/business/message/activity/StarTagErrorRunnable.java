/*
 * Runs on the UI thread after a failed star-tag change. It broadcasts the prepared LocalMessage,
 * then passes the code and message to the caller's listener, which for the star popup restores the
 * icon and shows a toast.
 */
package com.global.seller.center.business.message.activity;

import com.global.seller.center.middleware.core.event.LocalMessage;

import app.event2.LocalEventBus;

class StarTagErrorRunnable implements Runnable {
    private final StarTagCallback callback;
    private final LocalMessage message;
    private final String code;
    private final String msg;

    StarTagErrorRunnable(StarTagCallback callback, LocalMessage message, String code, String msg) {
        this.callback = callback;
        this.message = message;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        LocalEventBus.getInstance().broadcastMessage(message);
        if (callback.listener != null) {
            callback.listener.onResponseError(code, msg, null);
        }
    }
}
