// QueryPageResult of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;

import java.util.List;

public class QueryPageResult {
    private List<Node> originRemoteNodeList;
    private List<Node> pageNodeList;

    /**
     * The setters take raw lists, so element types are not checked here; a wrong element fails
     * only when it is read as a Node.
     */
    public void setOriginRemoteNodeList(List originRemoteNodeList) { this.originRemoteNodeList = originRemoteNodeList; }
    public void setPageNodeList(List pageNodeList) { this.pageNodeList = pageNodeList; }
    /**
     * Both getters return null until the matching setter is called.
     */
    public List<Node> getPageNodeList() { return pageNodeList; }
    public List<Node> getOriginRemoteNodeList() { return originRemoteNodeList; }
}
