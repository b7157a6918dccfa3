// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DinamicXEngine, with only what the app calls.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import java.util.List;

public class DinamicXEngine extends DXEngine {
    public com.taobao.android.dinamicx.template.download.DXTemplateItem q(Object p0) { return null; }
    public void p(long p0, Object p1) { }
    public void o(long p0, Object p1) { }
    public void r(long p0, Object p1) { }
    public void K() { }
    public DXResult<DXRootView> n(Context p0, DXTemplateItem p1) { return null; }
    public void o(List p0) { }
    public DXResult<DXRootView> o0(DXRootView p0, JSONObject p1) { return null; }
    public Object a() { return null; }

    public DinamicXEngine(DXEngineConfig p0) { }
    public DXResult<DXRootView> n0(Object p0, DXRootView p1, DXTemplateItem p2, JSONObject p3, int p4, DXRenderOptions p5) { return null; }
}
