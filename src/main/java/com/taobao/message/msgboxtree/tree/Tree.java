/*
 * Contract for a tree built from a NodeConfig, grown by addNode and looked up by code.
 */
package com.taobao.message.msgboxtree.tree;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;

public interface Tree {
    void build(NodeConfig tree);

    void addNode(Node node);

    Node getRootNode();

    NodeConfig getNodeConfig();

    @Nullable
    Node getNode(Code nodeCode);
}
