/*
 * Scheduler that hands every runnable to MessageSyncCoordinate's single shared background thread.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;

public class MessageSyncScheduler implements Scheduler {
    @Override
    public void run(BaseMsgRunnable runnable) {
        MessageSyncCoordinate.doBackGroundTask(runnable);
    }
}
