package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVToolsJsApiExecuteDelayManager, with what the app calls. */
public class RVToolsJsApiExecuteDelayManager {
    public static com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager getInstance() {
        return null;
    }
    public void init() {
    }
    public void unInit() {
    }
}
