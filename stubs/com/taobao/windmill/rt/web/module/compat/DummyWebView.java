package com.taobao.windmill.rt.web.module.compat;

import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

/** Stand-in for the mini-app bundle container (windmill) SDK: DummyWebView, with what the app calls. */
public class DummyWebView {
    public DummyWebView() {
    }
    public DummyWebView(WMLSDKInstance wMLSDKInstance) {
    }
    public Object _getContext() {
        return null;
    }
    public void destroy() {
    }
}
