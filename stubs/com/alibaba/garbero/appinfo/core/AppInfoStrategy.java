package com.alibaba.garbero.appinfo.core;

/** Stand-in for the mini-app container kit (garbero) SDK: AppInfoStrategy, with what the app calls. */
public enum AppInfoStrategy {
    NONE, SYNC_LOAD, ASYNC_LOAD, ALREADY_ASYNC_LOAD;
    public String getName() {
        return null;
    }
}
