package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareStep, with what the app calls. */
public class PrepareStep {
    public Object getType() {
        return null;
    }
}
