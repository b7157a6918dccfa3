package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * One step of a task type's handler chain. It answers through the observer, and may hand the task on
 * to the rest of the chain through {@link ExecuteContext#next}.
 */
public interface TaskHandler<TD, R> {
    void execute(Task<TD> task, TaskObserver<R> observer, ExecuteContext executeContext, CallContext callContext);
}
