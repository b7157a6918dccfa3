// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXSDKManager, with only what the app calls.
package com.taobao.weex;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    public static WXSDKManager getInstance() { return INSTANCE; }

    public WXSDKInstance getSDKInstance(String p0) { return null; }
    public Object N(Object p0, int p1) { return null; }
    public Object postOnUiThread(Object p0, int p1) { return null; }
}
