// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the bridge to the page scripts.
// Without a script engine, events fired at pages reach no one.
package com.taobao.weex.bridge;

import java.util.Map;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void fireEventOnNode(String instanceId, String ref, String type, Map<String, Object> data,
            Map<String, Object> domChanges) {
    }
}
