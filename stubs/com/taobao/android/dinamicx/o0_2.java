// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): o0_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class o0_2 {
    public o0_2(com.taobao.android.dinamicx.DXEngineConfig p0) { }
    public void q(Object p0) { }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem f(com.taobao.android.dinamicx.template.download.DXTemplateItem p0) { return null; }
    public void e(java.util.List p0) { }
    public com.taobao.android.dinamicx.e0<DXRootView> u(com.taobao.android.dinamicx.DXRootView p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.taobao.android.dinamicx.e0 d(android.content.Context p0, Object p1, com.taobao.android.dinamicx.template.download.DXTemplateItem p2) { return null; }
    public void p(long p0, Object p1) { }
    public Object h() { return null; }

    public static void i(android.content.Context p0, java.lang.Object p1, boolean p2) { }
}
