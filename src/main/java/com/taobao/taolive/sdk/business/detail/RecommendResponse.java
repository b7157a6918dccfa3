/*
 * Wraps a Recommend as the data of a recommendation response, and the overridden getData lets
 * callers read it as Recommend without a cast.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.Recommend;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 直播推荐返回
 */

public class RecommendResponse extends BaseOutDo {
    private Recommend data;

    public void setData(Recommend data) {
        this.data = data;
    }

    @Override
    public Recommend getData() {
        return data;
    }
}
