// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): makes engine instances. With no
// engine here, each instance renders nothing (see WeexInstance).
package com.taobao.android.weex;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.config.WeexInstanceConfig;

public class WeexFactory {
    public static WeexInstance createInstance(Context context, String url, WeexInstanceMode mode,
            WeexRenderType renderType, JSONObject initData, WeexInstanceConfig config) {
        return new WeexInstance(context, url);
    }
}
