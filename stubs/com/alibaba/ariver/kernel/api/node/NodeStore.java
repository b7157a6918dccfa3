package com.alibaba.ariver.kernel.api.node;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in helper for the mini-app container kernel (ariver) SDK: the maps behind a DataNode's data and values. */
public class NodeStore implements ValueStore {
    private final Map<Class<?>, Object> data = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public <T> T getData(Class<T> clazz, boolean create) {
        Object value = data.get(clazz);
        if (value == null && create) {
            try {
                value = clazz.getDeclaredConstructor().newInstance();
                data.put(clazz, value);
            } catch (Exception e) {
                return null;
            }
        }
        return clazz.cast(value);
    }

    public <T> void setData(Class<T> clazz, T value) {
        if (value == null) {
            data.remove(clazz);
        } else {
            data.put(clazz, value);
        }
    }

    private void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public String getStringValue(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void putStringValue(String key, String value) {
        put(key, value);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        put(key, value);
    }

    @Override
    public long getLongValue(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    @Override
    public void putLongValue(String key, long value) {
        put(key, value);
    }

    @Override
    public JSONObject getJsonValue(String key) {
        Object value = values.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public void putJsonValue(String key, JSONObject value) {
        put(key, value);
    }
}
