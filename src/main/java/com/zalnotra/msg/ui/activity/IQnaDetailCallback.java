package com.zalnotra.msg.ui.activity;

import com.zalnotra.msg.ui.dto.QnaDetailResponse;

/**
 * 操作row被用用的某个行为之后的EventCallback
 */
public interface IQnaDetailCallback {

    /**
     * 操作之后的回调后续处理
     * @param isSuccess 网络返回的状态
     * @param data 返回处理成功后的数据model
     * @param msg 网络返回的信息
     */
    void obtainDetail(boolean isSuccess,QnaDetailResponse data, String msg);
}
