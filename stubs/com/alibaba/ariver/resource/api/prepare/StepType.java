package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: StepType, with what the app calls. */
public enum StepType {
    UPDATE, OFFLINE, START;
}
