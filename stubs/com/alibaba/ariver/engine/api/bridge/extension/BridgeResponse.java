package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeResponse, with what the app calls. */
public class BridgeResponse {
    public static final com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse FORBIDDEN_ERROR = new BridgeResponse();
    public static final com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse INVALID_PARAM = new BridgeResponse();
    public static final String NATIVE_NODE_NULL = "native_node_null";
    public static final com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse NOT_FOUND = new BridgeResponse();
    public static final com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse SUCCESS = new BridgeResponse();
    public static final com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse UNKNOWN_ERROR = new BridgeResponse();

    public BridgeResponse() {
    }
    public BridgeResponse(Object arg) {
    }
    public JSONObject get() {
        return null;
    }
    public static com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse newError(int value, String string) {
        return null;
    }
    public static com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse newValue(String string, Object arg) {
        return null;
    }

    public static class Error extends com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse {
        public Error() {
        }
        public Error(int value, String string) {
        }
        public Error(Object arg) {
        }
    }

    public static class NamedValue {
    }
}
