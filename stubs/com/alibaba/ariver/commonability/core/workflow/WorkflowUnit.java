package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: WorkflowUnit, with what the app calls. */
public interface WorkflowUnit<T> {
    void onError(BridgeCallback bridgeCallback);
    boolean onNext();
    void onProcess(BridgeCallback bridgeCallback);
}
