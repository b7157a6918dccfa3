/*
 * Lets the rest of the handler chain run once per task target within the ExecuteContext store. It
 * uses an "isRunOnce" flag kept under the target, and later calls for the same target complete at
 * once.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;

/**
 * Runs the rest of the chain only once per target.
 */
public class RunOnceTaskHandler implements TaskHandler {
    @Override
    public void execute(Task task, TaskObserver observer, ExecuteContext context, CallContext callContext) {
        Boolean isRun = null;
        // A missing entry reads as null, so a target that has never been seen runs the chain.
        isRun = (Boolean) context.getStore().get(task.getTarget(), "isRunOnce");
        if (isRun == null || !isRun) {
            // The flag is set before the chain starts, so a chain that errors or never finishes
            // still counts as run, and a repeat call does not start it again.
            context.getStore().put(task.getTarget(), "isRunOnce", true);
            // The wrapper only forwards each callback to the caller's observer and guards against
            // a null observer.
            context.next(new TaskObserver() {
                @Override
                public void onCompleted() {
                    if (observer != null) {
                        observer.onCompleted();
                    }
                }

                @Override
                public void onData(Object data, DataInfo info) {
                    if (observer != null) {
                        observer.onData(data, info);
                    }
                }

                @Override
                public void onError(String code, String msg, Object reason) {
                    if (observer != null) {
                        observer.onError(code, msg, reason);
                    }
                }
            });
        } else if (observer != null) {
            observer.onCompleted();

        }
    }
}
