/*
 * Wraps an observer so that it receives at most one terminal event. After the first onError or
 * onCompleted, every later call is dropped. In debug builds with checking enabled, such late calls
 * throw instead. With a null delegate, calls only update the finish flag.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.util.Env;

public class SafeTaskObserver<T> implements TaskObserver<T> {
    private TaskObserver observer;
    /**
     * Set by the first onError or onCompleted and never reset.
     */
    private volatile boolean finishFlag = false;
    private volatile boolean needCheckFinish = true;

    /**
     * Passing false still drops late calls but turns off the exception in debug builds.
     */
    public void enableCheckFinish(boolean checkFinish){
        this.needCheckFinish = checkFinish;
    }

    public TaskObserver<T> getObserver() {
        return observer;
    }

    public SafeTaskObserver(){

    }

    public SafeTaskObserver(TaskObserver observer){
        this.observer = observer;
    }

    @Override
    public void onData(T data, DataInfo info) {
        // onData does not set the finish flag, so any number of data events may come before the
        // terminal one.
        if (finishFlag) {
            if (needCheckFinish && Env.isDebug()) {
                throw new RuntimeException("finish!!! onData");
            }
            return;
        }
        if (observer != null) {
            observer.onData(data, info);
        }
    }

    @Override
    public void onError(String code, String message, Object target) {
        if (finishFlag) {
            if (needCheckFinish && Env.isDebug()) {
                throw new RuntimeException("finish!!!");
            }
            return;
        }
        // The flag is set before delegating, so if the delegate calls back into this observer,
        // that call counts as late.
        finishFlag = true;
        if (observer != null) {
            observer.onError(code, message, target);
        }
    }

    @Override
    public void onCompleted() {
        if (finishFlag) {
            if (needCheckFinish && Env.isDebug()) {
                throw new RuntimeException("finish!!!");
            }
            return;
        }
        finishFlag = true;
        if (observer != null) {
            observer.onCompleted();
        }
    }
}
