/*
 * Declares what a handler's context offers: invoke with a task, observer and call context; next
 * with an observer; and getStore for an ExecuteStore.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

public interface ExecuteContext {

    <T> void invoke(Task task, TaskObserver<T> taskObserver, CallContext callContext);
    <T> void next(TaskObserver<T> taskObserver);

    ExecuteStore getStore();
}
