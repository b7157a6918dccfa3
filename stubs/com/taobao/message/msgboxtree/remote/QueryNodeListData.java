// Stand-in for the messaging SDK (outside code that no registry serves): QueryNodeListData, with only what the app calls.
package com.taobao.message.msgboxtree.remote;

import java.util.List;

public class QueryNodeListData {
    public void setNodeList(List p0) { }
    public boolean getNodeList() { return false; }
}
