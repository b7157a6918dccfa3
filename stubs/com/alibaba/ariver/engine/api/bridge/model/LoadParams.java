package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: LoadParams, with what the app calls. */
public class LoadParams {
    public String url;
}
