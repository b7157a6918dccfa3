package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: Group, with what the app calls. */
public class Group {
    public Object groupName() {
        return null;
    }
}
