/*
 * Each response is a JSON object: SUCCESS carries success true, Error gives its code and message,
 * NamedValue one key, and get() on a plain response returns a clone of its data, or an empty
 * object when it has none.
 */
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container engine (ariver) SDK: BridgeResponse, the JSON a bridge action answers with. */
public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(successData());
    public static final Error NOT_FOUND = new Error(1, "not found");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");
    public static final Error NATIVE_NODE_NULL = new Error(5, "native node is null");

    private final JSONObject data;

    public BridgeResponse() {
        this(null);
    }

    public BridgeResponse(JSONObject data) {
        this.data = data;
    }

    private static JSONObject successData() {
        JSONObject object = new JSONObject();
        object.put("success", true);
        return object;
    }

    public JSONObject get() {
        return data == null ? new JSONObject() : (JSONObject) data.clone();
    }

    public static Error newError(int code, String message) {
        return new Error(code, message);
    }

    public static NamedValue newValue(String name, Object value) {
        return new NamedValue(name, value);
    }

    public static class Error extends BridgeResponse {
        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public JSONObject get() {
            JSONObject object = new JSONObject();
            object.put("error", errorCode);
            object.put("errorMessage", errorMessage);
            return object;
        }
    }

    public static class NamedValue extends BridgeResponse {
        private final String name;
        private final Object value;

        public NamedValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public JSONObject get() {
            JSONObject object = new JSONObject();
            object.put(name, value);
            return object;
        }
    }
}
