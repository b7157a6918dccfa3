package com.taobao.message.platform.dataprovider;

/**
 * Result of recalling a message.
 */
public interface IRecallCallback {
    void onSuccess();

    void onFailed();
}
