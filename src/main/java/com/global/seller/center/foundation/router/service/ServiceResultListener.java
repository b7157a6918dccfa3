package com.global.seller.center.foundation.router.service;

/**
 * The answer of a service call: its result, or an error code and message.
 */
public interface ServiceResultListener<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
