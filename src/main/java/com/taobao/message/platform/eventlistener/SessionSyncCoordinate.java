/*
 * Runs session-sync runnables on one lazily created single-thread SaturativeExecutor whose idle
 * core thread may time out. It locks on the same monitor as MessageSyncCoordinate, but each class
 * keeps its own pool.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.SaturativeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class SessionSyncCoordinate {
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
