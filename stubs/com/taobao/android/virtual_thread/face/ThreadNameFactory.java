// Stand-in for the virtual-thread SDK (outside code that no registry serves): ThreadNameFactory, with only what the app calls.
package com.taobao.android.virtual_thread.face;

public interface ThreadNameFactory {
    String newThreadName();
}
