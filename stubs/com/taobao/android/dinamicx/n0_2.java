// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): n0_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class n0_2 {
    public com.taobao.android.dinamicx.e0<DXRootView> n(android.content.Context p0, com.taobao.android.dinamicx.template.download.DXTemplateItem p1) { return null; }
    public Object a() { return null; }
    public void R(com.taobao.android.dinamicx.DXRootView p0) { }
    public com.taobao.android.dinamicx.e0<DXRootView> n0(android.content.Context p0, com.taobao.android.dinamicx.DXRootView p1, java.lang.Object p2, com.alibaba.fastjson.JSONObject p3, int p4, com.taobao.android.dinamicx.DXRenderOptions p5) { return null; }
    public void P(com.taobao.android.dinamicx.DXRootView p0) { }
    public void i0(com.taobao.android.dinamicx.notification.IDXNotificationListener p0) { }
    public void k0(long p0, Object p1) { }
    public void h0(long p0, Object p1) { }
    public static Object s() { return null; }
    public void g0(long p0, Object p1) { }
    public void o0(com.taobao.android.dinamicx.DXRootView p0, com.alibaba.fastjson.JSONObject p1) { }
    public void Y(android.content.Context p0, com.taobao.android.dinamicx.template.download.DXTemplateItem p1, com.alibaba.fastjson.JSONObject p2, int p3, Object p4) { }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem q(com.taobao.android.dinamicx.template.download.DXTemplateItem p0) { return null; }
    public Object f0(com.taobao.android.dinamicx.DXRootView p0, Object p1) { return null; }
    public void o(java.util.List p0) { }

    public static void G(android.app.Application p0, java.lang.Object p1) { }
}
