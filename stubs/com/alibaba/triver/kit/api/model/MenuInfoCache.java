package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: MenuInfoCache, with what the app calls. */
public class MenuInfoCache {
    public Object getData() {
        return null;
    }
    public Object getEvent() {
        return null;
    }
}
