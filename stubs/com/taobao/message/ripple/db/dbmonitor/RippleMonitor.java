// Stand-in for the messaging SDK (outside code that no registry serves): RippleMonitor, with only what the app calls.
package com.taobao.message.ripple.db.dbmonitor;

public class RippleMonitor {
    public static void init() { }
}
