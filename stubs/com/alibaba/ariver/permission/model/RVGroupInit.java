package com.alibaba.ariver.permission.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVGroupInit, with what the app calls. */
public class RVGroupInit {
    public static void init(Object arg) {
    }
}
