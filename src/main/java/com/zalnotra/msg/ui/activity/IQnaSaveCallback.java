package com.zalnotra.msg.ui.activity;

/**
 * 操作row被用用的某个行为之后的EventCallback
 */
public interface IQnaSaveCallback {
    /**
     * 操作之后的回调后续处理
     * @param isSuccess 网络返回的状态
     * @param data 返回处理的status状态
     * @param msg 网络返回的信息
     */
    void doSaveAction(boolean isSuccess,boolean data, String msg);
}
