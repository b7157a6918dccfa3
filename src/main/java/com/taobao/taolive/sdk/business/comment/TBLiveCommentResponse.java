/*
 * Holds a TBLiveCommentResponseData payload for an MTOP response: setData stores it, and the
 * overridden getData returns that same reference.
 */
package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.BaseOutDo;

public class TBLiveCommentResponse extends BaseOutDo {
    private TBLiveCommentResponseData data;

    public void setData(TBLiveCommentResponseData liveCommentResponseData) {
        this.data = liveCommentResponseData;
    }

    @Override
    public TBLiveCommentResponseData getData() {
        return this.data;
    }
}
