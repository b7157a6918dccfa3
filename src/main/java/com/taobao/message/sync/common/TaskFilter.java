package com.taobao.message.sync.common;

/**
 * True drops the item before it is consumed.
 */
public interface TaskFilter<E> {
    boolean filter(E data);
}
