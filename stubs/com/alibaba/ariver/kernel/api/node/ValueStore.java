package com.alibaba.ariver.kernel.api.node;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: ValueStore, named values kept on a node. */
public interface ValueStore {
    boolean containsKey(String key);

    String getStringValue(String key);

    void putStringValue(String key, String value);

    boolean getBooleanValue(String key);

    void putBooleanValue(String key, boolean value);

    long getLongValue(String key);

    void putLongValue(String key, long value);

    JSONObject getJsonValue(String key);

    void putJsonValue(String key, JSONObject value);
}
