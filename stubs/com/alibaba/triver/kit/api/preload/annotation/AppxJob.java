package com.alibaba.triver.kit.api.preload.annotation;

/** Stand-in for the mini-app container kit (triver) SDK: AppxJob, with what the app calls. */
public class AppxJob {
    public boolean value() {
        return false;
    }
}
