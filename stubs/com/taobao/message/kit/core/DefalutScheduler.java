// Stand-in for the messaging SDK (outside code that no registry serves): DefalutScheduler, runs each
// runnable on the kit's background pool.
package com.taobao.message.kit.core;

public class DefalutScheduler implements Scheduler {
    @Override
    public void run(BaseMsgRunnable runnable) {
        Coordinator.doBackGroundTask(runnable);
    }
}
