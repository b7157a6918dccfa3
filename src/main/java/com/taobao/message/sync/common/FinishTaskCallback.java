package com.taobao.message.sync.common;

/**
 * Told when a consumed task has finished, and whether it ran.
 */
public interface FinishTaskCallback<E> {
    void finishTask(E task, boolean execute);
}
