package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: CommonBackPerform, with what the app calls. */
public enum CommonBackPerform {
    FINISHED;
    public void performBack(GoBackCallback goBackCallback) {
    }
    public void updatePageStatus(com.alibaba.ariver.engine.api.common.CommonBackPerform commonBackPerform) {
    }
}
