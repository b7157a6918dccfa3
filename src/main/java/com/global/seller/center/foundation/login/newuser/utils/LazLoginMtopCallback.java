package com.global.seller.center.foundation.login.newuser.utils;

/**
 * The answer of a login request: its data, or its error code and message.
 */
public interface LazLoginMtopCallback<T> {

    void onSuccess(String code, String msg, T data);

    void onFailure(String code, String msg);
}
