package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

/**
 * Receives what a task gives: any number of data calls, then one error or one completion.
 */
public interface TaskObserver<T> {
    void onData(T data, DataInfo info);

    void onError(String code, String message, Object target);

    void onCompleted();
}
