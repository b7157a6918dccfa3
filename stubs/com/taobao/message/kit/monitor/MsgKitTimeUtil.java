// Stand-in for the messaging SDK (outside code that no registry serves): MsgKitTimeUtil, with only what the app calls.
package com.taobao.message.kit.monitor;

public class MsgKitTimeUtil {
    public static long getCurrentTimeStamp() { return 0L; }
}
