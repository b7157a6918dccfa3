package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVEngine, with what the app calls. */
public class RVEngine {
    public NativeBridge getBridge() {
        return null;
    }
    public Object getEngineRouter() {
        return null;
    }
    public boolean isDestroyed() {
        return false;
    }
}
