/*
 * Hands a task to the next handler in the chain with an observer whose data, error and completion
 * callbacks are all empty, so whatever that handler reports stops here.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.tree.ContentNode;

public class BaseRemoteFetchHandler implements TaskHandler<Object, ContentNode> {

    /**
     * Delegates through context.next; the anonymous observer keeps no state, so repeated or late
     * callbacks from the next handler have no effect.
     */
    @Override
    public void execute(Task<Object> task, TaskObserver<ContentNode> observer, ExecuteContext context, CallContext callContext) {
        // The next handler's results are ignored here
        context.next(new TaskObserver<ContentNode>() {
            @Override
            public void onData(ContentNode data, DataInfo dataInfo) {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object target) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
