package com.alibaba.ariver.engine.api.bridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: RenderBridge, the channel that runs code in a
 * page's render. The stand-in has no script engine, so the code goes nowhere. */
public interface RenderBridge {
    default void executeByteCodeToRenderSync(byte[] byteCode, String sourcePath) {
    }
    default void executeJSToRenderSync(String script, String sourcePath) {
    }
}
