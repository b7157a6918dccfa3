// Stand-in for the messaging SDK (outside code that no registry serves): BaseMsgRunnable, a runnable whose
// work is execute().
package com.taobao.message.kit.core;

public abstract class BaseMsgRunnable implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
// Stand-in for the messaging SDK (outside code that no registry serves): BaseMsgRunnable, with only what the app calls.
package com.taobao.message.kit.core;

public class BaseMsgRunnable {
    public void execute() { }
}
