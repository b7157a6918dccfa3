package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.app.AppNode;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultApiContext, with what the app calls. */
public class DefaultApiContext {
    public DefaultApiContext() {
    }
    public DefaultApiContext(AppNode appNode, Object arg, String string) {
    }
}
