/*
 * Handler base that holds its context weakly and passes each message to the subclass only while
 * that context is still reachable.
 */
package com.zalnotra.android.miniapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 简单处理Handler消息,避免内存泄漏
 */
public abstract class BaseHandler extends Handler {

    public WeakReference<Context> reference;

    public BaseHandler(Context context) {
        reference = new WeakReference<>(context);
    }

    public abstract void handle(Message msg, Object object);


    public void handleDestroy() {
        // A null token clears every pending message and callback on this handler.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (reference.get() != null) {
            handle(msg, reference.get());
        }
    }
}
