package com.taobao.message.platform.dataprovider;

/**
 * Result of an operation on the nodes of a data provider; an error may carry an object.
 */
public interface OperationListener<T, C> {
    void onSuccess(T result, C data);

    void onError(String errorCode, String errorMessage, Object extra);
}
