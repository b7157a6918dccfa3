/*
 * Pairs a loaded value with a success flag. Both are fixed at construction, and nothing stops a
 * value being given with a false flag.
 */
package com.global.seller.center.rssseller.model;

/**
 * A loaded value and whether the load succeeded.
 */
public class DataResult<T> {

    private final T result;
    private final boolean success;

    public DataResult(T result, boolean success) {
        this.result = result;
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }
}
