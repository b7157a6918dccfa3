/*
 * A two-way result callback. Failures carry an error code and text along with the partial result
 * model.
 */
package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.model.OperationResultModel;

public interface OperationResultListener<T,V> {
    void onOperationSuccess(OperationResultModel<T,V> success);
    void onOperationFailed(int errorCode,String errorInfo, OperationResultModel<T,V> failed);
}
