package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultApiContext, with what the app calls. */
public class DefaultApiContext implements ApiContext {
    public DefaultApiContext() {
    }
    public DefaultApiContext(Node node, Object arg, String string) {
    }
}
