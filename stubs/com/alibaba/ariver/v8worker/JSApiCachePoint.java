package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: JSApiCachePoint, with what the app calls. */
public interface JSApiCachePoint extends Extension {
    JSONObject getJsapiCacheData(String string, String string2, App app);
    void onFinalized();
    void onInitialized();
}
