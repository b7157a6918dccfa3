// Stand-in for the messaging SDK (outside code that no registry serves): ModuleEntry, with only what the app calls.
package com.taobao.message.msgboxtree;

public class ModuleEntry {
    public static void prepare(String p0) { }
    public static void start(String p0) { }
}
