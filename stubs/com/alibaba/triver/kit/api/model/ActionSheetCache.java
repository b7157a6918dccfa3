package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: ActionSheetCache, with what the app calls. */
public class ActionSheetCache {
    public void add(String string, Object arg) {
    }
    public Object getData() {
        return null;
    }
}
