package com.sc.lazada.addproduct.util;

import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;

/**
 * Hands a dynamic module's successful launch on to the caller's callback; a failed launch is
 * dropped.
 */
public class DefaultOnLaunchListener implements OnLaunchListener {

    public interface OnLaunchCallback {
        void onSuccess();
    }

    private final OnLaunchCallback callback;

    public DefaultOnLaunchListener(OnLaunchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure() {
    }
}
