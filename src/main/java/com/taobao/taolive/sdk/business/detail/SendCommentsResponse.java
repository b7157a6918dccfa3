/*
 * Wraps a SendComments as the data of a send-comment response, and the overridden getData lets
 * callers read it as SendComments without a cast.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.SendComments;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 发送评论返回
 */

public class SendCommentsResponse extends BaseOutDo {
    private SendComments data;

    public void setData(SendComments data) {
        this.data = data;
    }

    @Override
    public SendComments getData() {
        return data;
    }
}
