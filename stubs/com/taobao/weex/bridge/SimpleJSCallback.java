// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): SimpleJSCallback, with only what the app calls.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONObject;

public class SimpleJSCallback {
    public void invoke(JSONObject p0) { }
    public void invokeAndKeepAlive(JSONObject p0) { }

    public SimpleJSCallback(String p0, String p1) { }
}
