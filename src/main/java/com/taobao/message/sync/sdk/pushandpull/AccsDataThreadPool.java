package com.taobao.message.sync.sdk.pushandpull;

import com.taobao.message.kit.core.BaseMsgRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread pushed sync data is handled on, in the order it came.
 */
public class AccsDataThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void doBackGroundTask(BaseMsgRunnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
