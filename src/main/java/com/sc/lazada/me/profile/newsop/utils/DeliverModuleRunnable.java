/*
 * Delivers a parsed module back to the listener's TypedCallbackBase, passing along the original
 * return code and message. It is skipped when the listener no longer has a callback.
 */
package com.sc.lazada.me.profile.newsop.utils;

public class DeliverModuleRunnable implements Runnable {
    public final ParseModuleRunnable parseRunnable;
    public final Object module;

    public DeliverModuleRunnable(ParseModuleRunnable parseRunnable, Object module) {
        this.parseRunnable = parseRunnable;
        this.module = module;
    }

    @Override
    public void run() {
        if (parseRunnable.listener.mCallback != null) {
            parseRunnable.listener.mCallback.handleResult(parseRunnable.retCode, parseRunnable.retMsg, module);
        }
    }
}
