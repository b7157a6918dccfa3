package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;

/**
 * A handler that only runs on the tasks it accepts.
 */
public interface TaskCheckable<T> {
    boolean check(Task<T> task);
}
