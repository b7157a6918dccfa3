/*
 * Runs each runnable on one SaturativeExecutor that all instances share. The executor is created
 * lazily, using double-checked locking on the SaturativeExecutor class monitor. Core threads are
 * allowed to time out, so an idle pool can shrink to no threads.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.SaturativeExecutor;
import com.taobao.message.kit.core.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Description: 默认scheduler
 */
public class DefaultScheduler implements Scheduler {

    private static volatile ExecutorService pool;

    @Override
    public void run(BaseMsgRunnable runnable) {
        if(pool == null){
            synchronized (SaturativeExecutor.class){
                if(pool == null){
                    pool = new SaturativeExecutor(4,8);
                    ((ThreadPoolExecutor)pool).allowCoreThreadTimeOut(true);
                }
            }
        }
        pool.execute(runnable);
    }
}
