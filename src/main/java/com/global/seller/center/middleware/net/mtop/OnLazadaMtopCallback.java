package com.global.seller.center.middleware.net.mtop;

/**
 * Told the parsed result of a gateway request, or its error code and message.
 */
public interface OnLazadaMtopCallback {

    void onResponseSuccess(Object response);

    void onResponseFailure(String errCode, String errMsg);
}
