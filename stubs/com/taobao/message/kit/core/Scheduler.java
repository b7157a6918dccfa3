// Stand-in for the messaging SDK (outside code that no registry serves): Scheduler, where a runnable runs.
package com.taobao.message.kit.core;

public interface Scheduler {
    void run(BaseMsgRunnable runnable);
// Stand-in for the messaging SDK (outside code that no registry serves): Scheduler, with only what the app calls.
package com.taobao.message.kit.core;

public interface Scheduler {
    Object run(Object p0);
}
