package com.alibaba.ariver.jsapi.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.concurrent.Executor;

/** Stand-in for the mini-app container kernel (ariver) SDK: WindowBridgeExtension, with what the app calls. */
public class WindowBridgeExtension {
    public Object popWindow(App app, JSONObject jSONObject) {
        return null;
    }
    public void pushWindow(String string, JSONObject jSONObject, Page page, App app, Executor executor, BridgeCallback bridgeCallback) {
    }
}
