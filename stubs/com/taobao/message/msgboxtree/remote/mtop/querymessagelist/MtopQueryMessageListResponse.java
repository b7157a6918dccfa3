// Stand-in for the messaging SDK (outside code that no registry serves): MtopQueryMessageListResponse, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryMessageListResponse extends BaseOutDo {
    public QueryMessageListData data;

    @Override
    public QueryMessageListData getData() { return data; }
}
