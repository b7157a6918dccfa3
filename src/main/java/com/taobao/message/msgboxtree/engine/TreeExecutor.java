package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * Runs a task through the handler chain of its type.
 */
public interface TreeExecutor {
    <T> void execute(Task task, TaskObserver<T> observer, CallContext callContext);
}
