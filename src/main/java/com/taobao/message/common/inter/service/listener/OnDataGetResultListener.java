package com.taobao.message.common.inter.service.listener;

/**
 * @desc:数据查询监听结果
 */

public interface OnDataGetResultListener<T,C> {

    /**
     * 成功返回
     */
    void onData(T code,DataInfo dataInfo,C data);

    /**
     * 结束
     */
    void onComplete(C data);

    /**
     * 失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void onError(String errorCode, String errorMessage,C data);



}
