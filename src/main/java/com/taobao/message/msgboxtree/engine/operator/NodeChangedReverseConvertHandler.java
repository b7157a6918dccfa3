/*
 * Passes the ContentNode carried by each NodeChangedData downstream and tags it with the ext entry
 * report_node=1 when the data asks for a report.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.HashMap;

/**
 * 从NodeChangedData里面获取ContentNode
 * */
public class NodeChangedReverseConvertHandler<TD> extends ActionHandler<TD,ContentNode, NodeChangedData> {

    @Override
    public Pair<ContentNode, DataInfo> action(Task<TD> task, ExecuteStore store, NodeChangedData data, DataInfo dataInfo, CallContext callContext) {
        ContentNode node = data.getContentNode();
        // The tag is written into the node object itself, so the mark stays on that node. An
        // absent ext map is created first so the put cannot fail on null.
        if(data.isNeedReport()){
            if(data.getContentNode().getExt()==null){
                HashMap<String,String> ext = new HashMap<>();
                data.getContentNode().setExt(ext);
            }
            data.getContentNode().getExt().put("report_node","1");
        }
        return new Pair<>(node,dataInfo);
    }
}
