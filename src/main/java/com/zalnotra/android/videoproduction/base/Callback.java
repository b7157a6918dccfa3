package com.zalnotra.android.videoproduction.base;

/**
 * The outcome of an asynchronous load.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);
}
