package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: JsApiInterceptHelper, with what the app calls. */
public class JsApiInterceptHelper {
    public void init(App app) {
    }
    public void unInit(App app) {
    }
}
