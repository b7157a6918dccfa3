/*
 * Serializes task execution. The lock is taken before the rest of the chain runs and is released
 * only when that chain reports an error or completion, so a concurrent execute waits until the
 * earlier run ends.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.SafeTaskObserver;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 将任务执行流程顺序化
 */
public class SynchronizedHandler implements TaskHandler {
    private ReentrantLock mLock;

    public SynchronizedHandler(){
        mLock = new ReentrantLock();
    }

    @Override
    public void execute(final Task task, final TaskObserver observer, final ExecuteContext executeContext, CallContext callContext) {
        mLock.lock();
        executeContext.next(new SafeTaskObserver(observer) {
            @Override
            public void onData(Object data, DataInfo dataInfo) {
                super.onData(data, dataInfo);
            }

            @Override
            public void onError(String code, String message, Object extra) {
                // The lock is released before the observer is notified, so it is already free even
                // if the observer throws.
                mLock.unlock();
                super.onError(code, message, extra);

            }

            @Override
            public void onCompleted() {
                mLock.unlock();
                super.onCompleted();
            }
        });
    }
}
