// QueryNodeListData of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.remote;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

public class QueryNodeListData {
    private List<ContentNode> nodeList;

    public void setNodeList(List nodeList) { this.nodeList = nodeList; }
    public List<ContentNode> getNodeList() { return nodeList; }
}
