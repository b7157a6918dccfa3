package com.alibaba.triver.triver_worker.dortalia.jsi.extensionImpl;

/** Stand-in for the mini-app container kit (triver) SDK: JSErrorTracker, with what the app calls. */
public class JSErrorTracker {
}
