package com.taobao.message.common.inter.service.listener;

/**
 * @description service层get接口监听器
 */

public interface GetResultListener<T,C> {

    /**
     * 成功返回
     */
    void onSuccess(T content,C data);

    /**
     * 失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void onError(String errorCode, String errorMessage,C data);

}
