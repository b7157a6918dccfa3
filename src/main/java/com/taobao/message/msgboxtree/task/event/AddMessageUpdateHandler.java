/*
 * Passes an add-message task down the chain and relays the results to the caller's observer. Each
 * time data comes back, it starts a follow-up task with code 10002 on the same tree and target.
 * The follow-up carries the original task's messages wrapped in an EventNodeData of type 2. The
 * follow-up gets an observer that wraps null rather than the caller's observer.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * add message update handler
 */

public class AddMessageUpdateHandler implements TaskHandler<AddMessageData, List<ContentNode>> {

    @Override
    public void execute(Task<AddMessageData> task,
                        TaskObserver<List<ContentNode>> taskObserver,
                        ExecuteContext executeContext, CallContext callContext) {
        // next runs the rest of the chain first; everything this handler adds happens in the
        // callbacks below.
        executeContext.next(new SafeTaskObserver<List<ContentNode>>(taskObserver) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(String code, String message, Object object) {
                super.onError(code, message, object);
            }

            @Override
            public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                // The caller receives the downstream nodes before the follow-up task is issued.
                super.onData(contentNodes, dataInfo);
                EventNodeData eventNodeData = new EventNodeData();
                // Type 2 is the only value that the check() methods of the event handlers in this
                // package accept.
                eventNodeData.setType(2);
                // The follow-up uses the messages from the incoming task data, not the
                // contentNodes returned by the chain.
                eventNodeData.setContentList(task.getData().getMessages());
                Task sessionUpdateTask = Task.obtain(10002, task.getTree(), task.getTarget(), eventNodeData);
                // Because the observer wraps null, the follow-up's results are not routed to this
                // caller's taskObserver.
                executeContext.invoke(sessionUpdateTask, new SafeTaskObserver(null), callContext);
            }
        });
    }
}
