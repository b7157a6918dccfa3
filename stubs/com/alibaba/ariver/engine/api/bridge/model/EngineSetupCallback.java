package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: EngineSetupCallback, with what the app calls. */
public interface EngineSetupCallback {
}
