package com.alibaba.ariver.engine;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseEngineImpl, with what the app calls. */
public class BaseEngineImpl {
}
