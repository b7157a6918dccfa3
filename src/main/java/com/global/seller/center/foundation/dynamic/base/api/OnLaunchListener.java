package com.global.seller.center.foundation.dynamic.base.api;

/**
 * The result of launching (installing when needed) a dynamic feature module.
 */
public interface OnLaunchListener {

    void onSuccess();

    void onFailure();
}
