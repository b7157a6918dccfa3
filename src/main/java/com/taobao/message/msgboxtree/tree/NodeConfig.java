/*
 * Mutable configuration that also serves as a Node. It stores a merge tag, a node code, two sync
 * modes and an init flag. For the Node queries it returns fixed answers: type 0, node type 0, a
 * null parent, and neither message nor session node. Tree.build takes one of these.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

/**
 * Node config
 */

public class NodeConfig implements Node {
    private String mergeTag;

    private Code nodeCode;

    /**
     * Stored exactly as set; no range is enforced.
     */
    private int messageSyncMode;

    private int SessionSyncMode;

    private boolean needInit;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isMessageNode() {
        return false;
    }

    @Override
    public boolean isSessionNode() {
        return false;
    }

    @Override
    public String getMergeTag() {
        return mergeTag;
    }

    public int getMessageSyncMode() {
        return messageSyncMode;
    }

    @Override
    public Code getNodeCode() {
        return nodeCode;
    }

    public int getSessionSyncMode() {
        return SessionSyncMode;
    }

    public boolean isNeedInit() {
        return needInit;
    }

    @Override
    public Code getParentCode() {
        return null;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    public void setMessageSyncMode(int messageSyncMode) {
        this.messageSyncMode = messageSyncMode;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    public void setNodeCode(Code nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setSessionSyncMode(int sessionSyncMode) {
        // Writes the capitalised field that getSessionSyncMode reads.
        SessionSyncMode = sessionSyncMode;
    }

    @Override
    public int getNodeType() {
        return 0;
    }
}
