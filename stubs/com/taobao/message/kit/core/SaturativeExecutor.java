// Stand-in for the messaging SDK (outside code that no registry serves): SaturativeExecutor, a thread pool
// of the given core and maximum sizes over an unbounded queue.
package com.taobao.message.kit.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SaturativeExecutor extends ThreadPoolExecutor {
    public SaturativeExecutor(int corePoolSize, int maximumPoolSize) {
        super(corePoolSize, Math.max(corePoolSize, maximumPoolSize), 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
