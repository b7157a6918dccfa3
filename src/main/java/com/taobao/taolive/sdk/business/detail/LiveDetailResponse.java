/*
 * Wraps a VideoInfo as the data of a live detail response, and the overridden getData lets callers
 * read it as VideoInfo without a cast.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 直播详情请求返回
 */

public class LiveDetailResponse extends BaseOutDo {
    private VideoInfo data;

    public void setData(VideoInfo data) {
        this.data = data;
    }

    @Override
    public VideoInfo getData() {
        return data;
    }
}
