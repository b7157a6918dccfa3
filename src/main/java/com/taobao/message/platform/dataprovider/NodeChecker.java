package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

/**
 * Whether a node passes.
 */
public interface NodeChecker {
    boolean check(ContentNode node);
}
