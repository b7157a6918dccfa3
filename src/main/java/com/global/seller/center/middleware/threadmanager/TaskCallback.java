/*
 * Callback pair that reports a task's result or its error, both typed as T.
 */
package com.global.seller.center.middleware.threadmanager;

public interface TaskCallback<T> {

    void onDone(T result);

    void onError(T error);
    
}
