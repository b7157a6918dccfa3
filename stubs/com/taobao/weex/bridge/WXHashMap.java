// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXHashMap, with only what the app calls.
package com.taobao.weex.bridge;

public class WXHashMap {
    public void put(String p0, String p1) { }
}
