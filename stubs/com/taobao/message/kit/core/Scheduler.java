// Stand-in for the messaging SDK (outside code that no registry serves): Scheduler, where a runnable runs.
package com.taobao.message.kit.core;

public interface Scheduler {
    void run(BaseMsgRunnable runnable);
}
