package com.taobao.taopai.mediafw;

/**
 * A port that takes items of type T.
 */
public interface TypedWriterPort<T> {
}
