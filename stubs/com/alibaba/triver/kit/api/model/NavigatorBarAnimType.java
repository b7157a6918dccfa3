package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: NavigatorBarAnimType, with what the app calls. */
public enum NavigatorBarAnimType {
    NULL, ALPHA, TRANS, OTHER;
}
