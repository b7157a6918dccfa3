/*
 * Waits for the rest of the chain to complete, then issues a task with code 10006 carrying the
 * same event data to the same tree and target. Results from that task never reach the caller as
 * data. Its remaining callbacks go through a SafeTaskObserver wrapping the caller's observer. An
 * error from the chain is forwarded, and the 10006 task is skipped. The task check admits only
 * type 2 event data.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.TaskCheckable;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Message update handler
 */

public class EventUpdateMessageHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>, TaskCheckable<EventNodeData> {
    @Override
    public boolean check(Task<EventNodeData> task) {
        // getData must be non-null; anything other than type 2 is rejected.
        return task.getData().getType() == 2;
    }

    @Override
    public void execute(Task<EventNodeData<MessageModel>> task, TaskObserver<List<ContentNode>> taskObserver, ExecuteContext executeContext, CallContext callContext) {
        // The outer observer does not pass completion on via super, so the caller's completion
        // depends on the 10006 task.
        executeContext.next(new SafeTaskObserver<List<ContentNode>>(taskObserver) {
            @Override
            public void onCompleted() {
                // Task data is forwarded as-is.
                Task updateMessageTask = Task.obtain(10006, task.getTree(), task.getTarget(), task.getData());
                executeContext.invoke(updateMessageTask, new SafeTaskObserver(taskObserver) {
                    // Overridden empty to drop the 10006 task's data.
                    @Override
                    public void onData(Object data, DataInfo dataInfo) {
                        //ignore

                    }
                }, callContext);
            }

            @Override
            public void onError(String code, String message, Object object) {
                // Errors reach the caller, and no 10006 task is started because onCompleted is not
                // called.
                super.onError(code, message, object);
            }
        });
    }
}
