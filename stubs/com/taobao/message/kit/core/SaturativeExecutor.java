// Stand-in for the messaging SDK (outside code that no registry serves): SaturativeExecutor, with only what the app calls.
package com.taobao.message.kit.core;

public class SaturativeExecutor {
    public SaturativeExecutor(int p0, int p1) { }
}
