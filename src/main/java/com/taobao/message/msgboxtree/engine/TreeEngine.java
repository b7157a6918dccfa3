package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.msgboxtree.tree.Tree;

/**
 * The message box tree of one account and the task chains that run on it.
 */
public interface TreeEngine extends TreeExecutor, ChainConfigSupport {
    <T> void execute(Task task, TaskObserver<T> observer, long timeout, CallContext callContext);

    <T> void execute(Task task, TaskObserver<T> observer, Scheduler scheduler, CallContext callContext);

    Tree getTree();
}
