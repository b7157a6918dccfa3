// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXBridgeManager, with only what the app calls.
package com.taobao.weex.bridge;

import java.util.Map;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();
    public static WXBridgeManager getInstance() { return INSTANCE; }

    public void fireEventOnNode(String p0, String p1, String p2, Map p3, Map p4) { }
}
