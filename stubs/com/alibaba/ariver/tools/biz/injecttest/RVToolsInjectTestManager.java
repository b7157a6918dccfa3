package com.alibaba.ariver.tools.biz.injecttest;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVToolsInjectTestManager, with what the app calls. */
public class RVToolsInjectTestManager {
    public static com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager getInstance() {
        return null;
    }
    public void init() {
    }
    public void unInit() {
    }
}
