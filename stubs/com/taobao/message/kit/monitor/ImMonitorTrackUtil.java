// Stand-in for the messaging SDK (outside code that no registry serves): ImMonitorTrackUtil, with only what the app calls.
package com.taobao.message.kit.monitor;

public class ImMonitorTrackUtil {
    public static void commitMonitorCount(String p0, String p1) { }
    public static void trackChainSuccessOrFailRate(String p0, boolean p1, String p2, String p3, String p4) { }
    public static void trackIMSdkMessagePull(String p0, long p1) { }
    public static void trackIMSdkConversationUiInit(long p0) { }
    public static void trackIMSdkConversationUiDataReturn(long p0) { }
    public static void commitMessageFail(String p0, String p1) { }
    public static void commitMessageSuccess() { }
    public static void trackIMSdkInit(long p0) { }
    public static void trackChainCostTime(String p0, String p1) { }
    public static void commitMonitorSuccess(String p0) { }
    public static void commitMonitorFailWithArg(String p0, String p1, String p2, String p3) { }

    public static void trackIMSdkMessageUiInit(long p0) { }
}
