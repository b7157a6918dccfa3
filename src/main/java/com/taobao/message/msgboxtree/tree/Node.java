package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

/**
 * Declaring Cloneable does not make clone public. Implementations must override it to expose
 * copying.
 */
public interface Node extends Cloneable{
    /**
     * Msgbox tree node code.
     * @return
     */
    Code getNodeCode();

    /**
     * Parent code of this tree node.
     * @return
     */
    Code getParentCode();

    /**
     * Type of this node.
     * @return
     */
    int getType();

    /**
     * For merge message node.
     * @return
     */
    boolean isMessageNode();

    /**
     * For merge session node.
     * @return
     */
    boolean isSessionNode();

    /**
     * For merge message node.
     * @return
     */
    String getMergeTag();

    /**
     * Node Type
     * @return
     */
    int getNodeType();
}
