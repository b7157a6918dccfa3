/*
 * Runs every scheduled task through SessionSyncCoordinate.doBackGroundTask rather than running it
 * directly.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;

public class SessionSyncScheduler implements Scheduler {
    @Override
    public void run(BaseMsgRunnable task) {
        SessionSyncCoordinate.doBackGroundTask(task);
    }
}
