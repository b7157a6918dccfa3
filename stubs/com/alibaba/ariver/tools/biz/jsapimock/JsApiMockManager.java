package com.alibaba.ariver.tools.biz.jsapimock;

/** Stand-in for the mini-app container kernel (ariver) SDK: JsApiMockManager, with what the app calls. */
public class JsApiMockManager {
    public static com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager getInstance() {
        return null;
    }
    public void init() {
    }
    public void unInit() {
    }
}
