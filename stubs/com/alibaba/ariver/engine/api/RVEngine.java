package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVEngine, with what the app calls. */
public class RVEngine {
    private NativeBridge bridge;
    public NativeBridge getBridge() {
        if (bridge == null) {
            bridge = new NativeBridge();
        }
        return bridge;
    }
    public com.alibaba.ariver.engine.api.RVEngine.EngineRouter getEngineRouter() {
        return null;
    }
    public boolean isDestroyed() {
        return false;
    }

    public static class EngineRouter {
        public Worker getWorkerById(String string) {
            return null;
        }
    }
}
