package com.alibaba.ariver.zebra.core;

/** Stand-in for the mini-app container kernel (ariver) SDK: ZebraOption, with what the app calls. */
public class ZebraOption {
    public boolean c() {
        return false;
    }
}
