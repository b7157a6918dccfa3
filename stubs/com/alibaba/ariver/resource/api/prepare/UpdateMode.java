package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdateMode, with what the app calls. */
public enum UpdateMode {
    ASYNC, SYNC_FORCE;
}
