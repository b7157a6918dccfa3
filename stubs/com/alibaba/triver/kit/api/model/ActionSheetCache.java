package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: ActionSheetCache, with what the app calls. */
public class ActionSheetCache {
    private final java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();

    public void add(String key, Object value) {
        data.put(key, value);
    }
    public java.util.Map<String, Object> getData() {
        return data;
    }
}
