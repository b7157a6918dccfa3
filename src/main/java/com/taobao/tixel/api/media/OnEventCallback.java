package com.taobao.tixel.api.media;

/**
 * Told of an event of a media object, with its argument.
 */
public interface OnEventCallback<T, A> {
    void onEvent(T source, A arg);
}
