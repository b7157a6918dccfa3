// Stand-in for the messaging SDK (outside code that no registry serves): MsgKitMonitor, with only what the app calls.
package com.taobao.message.kit.monitor;

public class MsgKitMonitor {
    public static String getChainId() { return null; }
    public static void putMonitorInCache(String p0) { }
    public static void init() { }
    public static void putMonitorDBEndTime(String p0, long p1) { }
    public static void putMonitorMtopTime(String p0, long p1) { }
}
