package com.zalnotra.android.anr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered in place of a receiver: hands each broadcast to it on its own handler, off the main thread.
 * Dispatches of one context are chained through mNext.
 */
public class ReceiverDispatch extends BroadcastReceiver {

    final BroadcastReceiver receiver;
    private final Handler handler;
    public ReceiverDispatch mNext;

    ReceiverDispatch(BroadcastReceiver receiver, Handler handler) {
        this.receiver = receiver;
        this.handler = handler;
    }

    public Handler getReceiverHandler() {
        return handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receiver.onReceive(context, intent);
    }
}
