// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceGroupExt, with only what the app calls.
package com.taobao.android.weex.ext;

import android.app.Activity;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.config.WeexInstanceConfig;

public class WeexInstanceGroupExt {
    public WeexInstance createChildInstance(Activity p0, String p1, JSONObject p2, WeexInstanceConfig p3) { return null; }
}
