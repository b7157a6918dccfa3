package com.efs.sdk.base.a.h.a;

/**
 * Told of a task's result once it has run.
 */
public interface b_2<T> {
    void a(c_2<T> task, T result);

    void result(T result);
}
