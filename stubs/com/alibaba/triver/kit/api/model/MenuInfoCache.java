package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: MenuInfoCache, with what the app calls. */
public class MenuInfoCache {
    private final String event;
    private final java.util.Map<String, Object> data;

    public MenuInfoCache(String event, java.util.Map<String, Object> data) {
        this.event = event;
        this.data = data;
    }
    public java.util.Map<String, Object> getData() {
        return data;
    }
    public String getEvent() {
        return event;
    }
}
