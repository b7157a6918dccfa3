/*
 * Shared node codes; IM_NODE_CODE is built from "1".
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public final class NodeConstant {
    public final static Code IM_NODE_CODE = new Code("1");
}
