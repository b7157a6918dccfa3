// Stand-in for the messaging SDK (outside code that no registry serves): QueryMessageListData, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import java.util.List;

public class QueryMessageListData {
    public List<MessageData> result;

    public List<MessageData> getResult() { return result; }
}
