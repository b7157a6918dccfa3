/*
 * Typed result of the session-list query: getData narrows BaseOutDo's data to a SessionListData,
 * which is null until set.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to a session-list query.
 */
public class MtopMessageboxInboxViewQuerySessionListResponse extends BaseOutDo {
    private SessionListData data;

    @Override
    public SessionListData getData() {
        return data;
    }

    public void setData(SessionListData data) {
        this.data = data;
    }
}
