package com.alibaba.ariver.zebra;

/** Stand-in for the mini-app container kernel (ariver) SDK: Zebra, with what the app calls. */
public class Zebra {

    public interface OnLoadCallback {
    }

    public interface OnUpdateCallback {
    }
}
