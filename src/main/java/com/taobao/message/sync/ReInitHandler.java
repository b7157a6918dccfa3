package com.taobao.message.sync;

/**
 * Rebuilds an account's local data after its sync state has broken.
 */
public interface ReInitHandler {
    void reInit(int namespace, int accountType, String accountId, String syncDataType, Callback callback);

    interface Callback {
        void onCompleted();

        void onError(String code, String msg, String arg);
    }
}
