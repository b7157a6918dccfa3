/*
 * Runs message-sync runnables on one lazily created SaturativeExecutor with a single thread,
 * shared across the process through a static field. The volatile field plus double-checked locking
 * creates the pool only once, and its core thread may time out when idle.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class MessageSyncCoordinate {
    private static volatile ExecutorService singlePool;
    public static void doBackGroundTask(BaseMsgRunnable task) {
        if(singlePool == null){
            synchronized (SaturativeExecutor.class){
                if(singlePool == null){
                    singlePool = new SaturativeExecutor(1,1);
                    ((ThreadPoolExecutor)singlePool).allowCoreThreadTimeOut(true);
                }
            }
        }
        singlePool.execute(task);
    }
}
