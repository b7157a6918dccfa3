// Stand-in for the messaging SDK (outside code that no registry serves): MsgKitTimeUtil, the kit's clock
// for timings.
package com.taobao.message.kit.monitor;

public class MsgKitTimeUtil {
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
