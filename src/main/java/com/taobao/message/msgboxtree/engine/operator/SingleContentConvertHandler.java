/*
 * Reduces a list of content nodes to its first element and keeps the data info.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.List;

/**
 * Convert List<ContentNode> to ContentNode
 * */
public class SingleContentConvertHandler<TD> extends NodeListActionHandler<TD,ContentNode>{

    @Override
    public Pair<ContentNode, DataInfo> nodeListAction(Task<TD> task, ExecuteStore store, List<ContentNode> data, DataInfo dataInfo) {
        // Null or empty lists still produce a non-null pair, with a null node; for example, an
        // empty list yields (null, dataInfo).
        if(data==null||data.isEmpty()){
            return new Pair<>(null,dataInfo);
        }
        //first element.
        return new Pair<>(data.get(0),dataInfo);
    }
}
