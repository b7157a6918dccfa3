// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): JSCallback, with only what the app calls.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONObject;

public interface JSCallback {
    void invoke(JSONObject p0);
    void invokeAndKeepAlive(String p0);

    void invoke(java.util.HashMap p0);
    void invoke(java.util.Map p0);
    void invoke(java.lang.String p0);
    void invokeAndKeepAlive(java.util.Map p0);
}
