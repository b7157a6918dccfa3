package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: JSApiCachePoint, with what the app calls. */
public interface JSApiCachePoint extends Extension {
    JSONObject getJsapiCacheData(String string, String string2, App app);
    default TraceDebugPoint node(App app) {
        return null;
    }
    void onFinalized();
    void onInitialized();
}
