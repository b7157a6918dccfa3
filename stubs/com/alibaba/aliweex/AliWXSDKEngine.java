// Stand-in for the AliWeex engine SDK (outside code that no registry serves): the engine set-up; keeps the
// address of the page shown, for crash reports.
package com.alibaba.aliweex;

public class AliWXSDKEngine {
    private static volatile String curCrashUrl;

    public static void setCurCrashUrl(String url) {
        curCrashUrl = url;
    }

    public static String getCurCrashUrl() {
        return curCrashUrl;
    }
}
