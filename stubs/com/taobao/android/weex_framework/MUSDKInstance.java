// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSDKInstance, with only what the app calls.
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSONObject;

public class MUSDKInstance extends MUSInstance {
    public void fireEventOnNode(int p0, String p1, JSONObject p2, boolean p3) { }
    public Object getWeexInstanceApm() { return null; }

    public Object getRenderComponent() { return null; }
}
