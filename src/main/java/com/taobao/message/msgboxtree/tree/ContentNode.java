/*
 * A tree node that also carries content: a raw data object, a sort key, string maps and an entity
 * node.
 */
package com.taobao.message.msgboxtree.tree;

import java.util.Map;

public interface ContentNode extends Node {
    Object getDoData();
    void setDoData(Object data);
    long getSortKey();
    Map<String,String> getSessionData();
    Map<String,String> getLocalData();
    Map<String,String> getExt();
    void setExt(Map<String,String> ext);

    Node getEntityData();
}
