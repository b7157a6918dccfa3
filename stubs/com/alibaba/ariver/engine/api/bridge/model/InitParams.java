package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: InitParams, with what the app calls. */
public class InitParams {
}
