// Stand-in for the messaging SDK (outside code that no registry serves): BaseMsgRunnable, a runnable whose
// work is execute().
package com.taobao.message.kit.core;

public abstract class BaseMsgRunnable implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
