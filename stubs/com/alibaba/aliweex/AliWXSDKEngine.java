// Stand-in for the AliWeex engine SDK (outside code that no registry serves): AliWXSDKEngine, with only what the app calls.
package com.alibaba.aliweex;

public class AliWXSDKEngine {
    public static void setCurCrashUrl(String p0) { }
}
