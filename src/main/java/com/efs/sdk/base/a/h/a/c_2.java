package com.efs.sdk.base.a.h.a;

/**
 * A unit of work of the log SDK's executor that gives a result.
 */
public interface c_2<T> {
    T a();
}
