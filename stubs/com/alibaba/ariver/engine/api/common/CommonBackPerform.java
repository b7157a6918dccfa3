package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: CommonBackPerform, with what the app calls. */
public class CommonBackPerform {
    public static final String FINISHED = "finished";

    public CommonBackPerform() {
    }
    public CommonBackPerform(BaseRenderImpl baseRenderImpl) {
    }
    public void performBack(GoBackCallback goBackCallback) {
    }
    public void updatePageStatus(String string) {
    }
}
