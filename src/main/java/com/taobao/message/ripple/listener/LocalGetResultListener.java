/*
 * Callback contract extending GetResultListener with three hooks, each given either data or an
 * error code and info, plus the next page cursor.
 */
package com.taobao.message.ripple.listener;

import com.taobao.message.common.inter.service.listener.GetResultListener;

public interface LocalGetResultListener<T, V> extends GetResultListener<T, V> {

    void onLocalResultSuccess(T data, V nextPageCursor);

    void onLocalResultFailed(String errorCode, String errorInfo, V nextPageCursor);

    void onLocalDataReady(T data, V nextPageCursor);
}
