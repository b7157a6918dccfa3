package com.alibaba.ariver.engine.api.bridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: RenderBridge, with what the app calls. */
public interface RenderBridge {
}
