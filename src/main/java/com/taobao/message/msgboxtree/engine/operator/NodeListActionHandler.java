/*
 * Fixes ActionHandler's data type to a list of content nodes and forwards action to
 * nodeListAction, which subclasses implement.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.List;

/**
 * An action on the node lists the rest of the chain gives.
 */
public abstract class NodeListActionHandler<TD, DIST> extends ActionHandler<TD, DIST, List<ContentNode>> {
    @Override
    public Pair<DIST, DataInfo> action(Task<TD> task, ExecuteStore store, List<ContentNode> data, DataInfo dataInfo, CallContext callContext) {
        // The call context is dropped here, so nodeListAction cannot see it.
        return nodeListAction(task, store, data, dataInfo);
    }

    /**
     * Receives the same task, store, nodes and info that action got.
     */
    public abstract Pair<DIST, DataInfo> nodeListAction(Task<TD> task, ExecuteStore store, List<ContentNode> data, DataInfo dataInfo);
}
