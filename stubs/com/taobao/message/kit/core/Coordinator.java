// Stand-in for the messaging SDK (outside code that no registry serves): Coordinator, runs work on a shared
// background pool, or one at a time in order on a serial thread.
package com.taobao.message.kit.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService BACKGROUND = new SaturativeExecutor(4, 8);
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    public static void doBackGroundTask(BaseMsgRunnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void doBackGroundSerialTask(BaseMsgRunnable runnable) {
        SERIAL.execute(runnable);
    }
}
