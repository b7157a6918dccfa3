// Stand-in for the messaging SDK (outside code that no registry serves): Module, with only what the app calls.
package com.taobao.message.kit.core;

public class Module {
    private static final Module INSTANCE = new Module();
    public static Module getInstance() { return INSTANCE; }

    public com.taobao.message.msgboxtree.repository.MessageRepository get(Class p0, String p1) { return null; }
    public void register(Class p0, String p1, Object p2) { }
}
