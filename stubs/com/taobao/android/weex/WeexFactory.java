// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexFactory, with only what the app calls.
package com.taobao.android.weex;

public interface WeexFactory {
    public static com.taobao.android.weex.WeexInstance createInstance(android.app.Application p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, com.alibaba.fastjson.JSONObject p4, Object p5) { return null; }
}
