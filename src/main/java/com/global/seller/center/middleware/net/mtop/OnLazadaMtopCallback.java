package com.global.seller.center.middleware.net.mtop;

/**
 * Gets the outcome of a gateway request made for it.
 */
public interface OnLazadaMtopCallback {
    void onResponseSuccess(Object response);

    void onResponseFailure(String errCode, String errMsg);
}
