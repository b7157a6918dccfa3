// Stand-in for the messaging SDK (outside code that no registry serves): Scheduler, where a runnable runs.
package com.taobao.message.kit.core;

public interface Scheduler {
    default Object run(Object p0) { return null; }
    void run(BaseMsgRunnable runnable);
}
