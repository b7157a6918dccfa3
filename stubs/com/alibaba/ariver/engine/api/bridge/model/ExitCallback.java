package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExitCallback, with what the app calls. */
public interface ExitCallback {
}
