package com.taobao.message.sync.common;

/**
 * Gives the next task to consume, blocking until there is one; null when there is none.
 */
public interface TaskProvider<E> {
    E provide();
}
