package com.taobao.taolive.sdk.model;

/**
 * The result of sending a studio message, with the message type that was sent.
 */
public interface ISendStudioMessageCallback {
    void onSuccess(int type);

    void onFail(int type);
}
