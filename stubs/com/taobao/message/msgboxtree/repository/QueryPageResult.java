// Stand-in for the messaging SDK (outside code that no registry serves): QueryPageResult, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import java.util.List;

public class QueryPageResult {
    public void setOriginRemoteNodeList(List p0) { }
    public void setPageNodeList(List p0) { }
    public boolean getPageNodeList() { return false; }
    public Object getOriginRemoteNodeList() { return null; }
}
