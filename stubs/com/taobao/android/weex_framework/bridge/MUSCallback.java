// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSCallback, with only what the app calls.
package com.taobao.android.weex_framework.bridge;

import com.alibaba.fastjson.JSONObject;

public interface MUSCallback {
    void invoke(JSONObject p0);

    void invoke(java.lang.Object[] p0);
}
