package com.alibaba.ariver.engine.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: EngineFactory, with what the app calls. */
public class EngineFactory {
}
