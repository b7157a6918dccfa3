package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: Guard, with what the app calls. */
public class Guard {
    public Permission permit() {
        return null;
    }
}
