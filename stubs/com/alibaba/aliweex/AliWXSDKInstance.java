// Stand-in for the AliWeex engine SDK (outside code that no registry serves): AliWXSDKInstance, with only what the app calls.
package com.alibaba.aliweex;

import android.content.Context;
import com.taobao.weex.RenderContainer;
import java.util.HashMap;

public class AliWXSDKInstance extends com.taobao.weex.WXSDKInstance {
    public void setMegBridgeAdapter(Object p0) { }
    public void setUseSandBox(boolean p0) { }
    public void setTrackComponent(boolean p0) { }
    public void setBundleUrl(String p0) { }
    public void setIsWidget(boolean p0) { }

    public AliWXSDKInstance(Context p0, Object p1) { }

    public Object getExtra(java.lang.String p0) { return null; }
    public void putExtra(java.lang.String p0, Object p1) { }
    public void removeExtra(java.lang.String p0) { }
}
