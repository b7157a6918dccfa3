package com.alibaba.triver.kit.api.network;

/**
 * The outcome of one kit request: the parsed success value, or the error code, message and parsed
 * failure value.
 */
public interface CommonListener<S, E> {

    void onSuccess(S result);

    void onFailure(String errorCode, String errorMsg, E result);
}
