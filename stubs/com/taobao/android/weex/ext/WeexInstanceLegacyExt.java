// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceLegacyExt, with only what the app calls.
package com.taobao.android.weex.ext;

import com.alibaba.fastjson.JSONObject;

public class WeexInstanceLegacyExt {
    public void fireGlobalEvent(String p0, JSONObject p1) { }

    public void fireGlobalEvent(java.lang.String p0, java.lang.Object[] p1) { }
}
