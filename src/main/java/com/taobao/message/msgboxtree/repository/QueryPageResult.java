// QueryPageResult of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;

import java.util.List;

public class QueryPageResult {
    private List<Node> originRemoteNodeList;
    private List<Node> pageNodeList;

    public void setOriginRemoteNodeList(List p0) { originRemoteNodeList = p0; }
    public void setPageNodeList(List p0) { pageNodeList = p0; }
    public List<Node> getPageNodeList() { return pageNodeList; }
    public List<Node> getOriginRemoteNodeList() { return originRemoteNodeList; }
}
