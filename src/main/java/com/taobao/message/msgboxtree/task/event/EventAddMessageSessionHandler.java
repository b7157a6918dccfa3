/*
 * Converts the message models in an event into content nodes and hands them straight to the
 * observer, then signals completion. It never calls next, so it produces its result on its own.
 * Task data must be of type 2 to pass the task check, and the node check passes every node.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * event add message session handler
 */

public class EventAddMessageSessionHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>,
        TaskCheckable<EventNodeData>, NodeCheckable {
    @Override
    public void execute(Task<EventNodeData<MessageModel>> task,
                        TaskObserver<List<ContentNode>> taskObserver,
                        ExecuteContext executeContext, CallContext callContext) {
        // If the data or its list is missing, no data is sent, but completion is still signalled
        // below.
        if (task.getData() != null && task.getData().getContentList() != null) {
            List<ContentNode> newList = ContentNodeBuilder.assembleMessageList(task.getData().getContentList());
            // A null result from assembleMessageList sends no onData; an empty list is still
            // delivered.
            if (newList != null && taskObserver != null) {
                taskObserver.onData(newList, new DataInfo());
            }
        }
        // onCompleted fires whether or not data was sent, as long as an observer is present.
        if (taskObserver != null) {
            taskObserver.onCompleted();
        }
    }

    @Override
    public boolean check(Task<EventNodeData> task) {
        // Task data must be non-null here, since getType is called on it directly.
        return task.getData().getType() == 2;
    }

    @Override
    public boolean check(Node node, Task task) {
        // No node is filtered out.
        return true;
    }
}
