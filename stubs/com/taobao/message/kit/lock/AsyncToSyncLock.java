// Stand-in for the messaging SDK (outside code that no registry serves): AsyncToSyncLock, with only what the app calls.
package com.taobao.message.kit.lock;

public class AsyncToSyncLock {
    public void tryNotify() { }
    public void tryWait() { }
}
