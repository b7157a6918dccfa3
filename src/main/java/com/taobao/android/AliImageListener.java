package com.taobao.android;

/**
 * Told of an image load event; true when it has handled it.
 */
public interface AliImageListener<T> {
    boolean onHappen(T event);
}
