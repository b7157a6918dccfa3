// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXSDKInstance, with only what the app calls.
package com.taobao.weex;

import android.content.Intent;
import android.view.Menu;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public java.lang.String getInstanceId() { return null; }
    public void onActivityStart() { }
    public void onActivityResume() { }
    public void onActivityPause() { }
    public void onActivityStop() { }
    public static class UnicornJSInvoker {
        public void invokeCallback(String method, Object[] args) { }
        public void invokeMethod(String renderObjectId, String method, List<Object> bindCallbackIds, Object[] args) { }
    }
    public Object getApmForInstance() { return null; }
    public void fireGlobalEventCallback(String p0, JSONObject p1) { }
    public boolean getContext() { return false; }
    public boolean onBackPressed() { return false; }
    public void setComponentObserver(Object p0) { }
    public void setRenderContainer(RenderContainer p0) { }
    public Object registerRenderListener(Object p0) { return null; }
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "ACTION_DEBUG_INSTANCE_REFRESH";
    public void onActivityCreate() { }
    public boolean isDestroy() { return false; }
    public void destroy() { }
    public void onActivityResult(int p0, int p1, Intent p2) { }
    public void onCreateOptionsMenu(Menu p0) { }
    public String getBundleUrl() { return null; }
    public WXBasicComponent getRootComponent() { return null; }

    public Object setUnicornJSInvoker(Object p0) { return null; }
    public void renderByUrl(String p0, String p1, Map p2, Object p3, Object p4) { }
}
