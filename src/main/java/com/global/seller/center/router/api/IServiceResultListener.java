package com.global.seller.center.router.api;

/**
 * The outcome of a call to one of the app's services.
 */
public interface IServiceResultListener<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
