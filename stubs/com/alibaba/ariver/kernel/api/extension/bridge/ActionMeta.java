package com.alibaba.ariver.kernel.api.extension.bridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: ActionMeta, with what the app calls. */
public class ActionMeta {
    public Object actionName;
}
