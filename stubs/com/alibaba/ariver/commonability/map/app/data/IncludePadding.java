package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: IncludePadding, with what the app calls. */
public class IncludePadding {
    public Object bottom;
    public Object left;
    public Object right;
    public Object top;

    public double get(int value) {
        return 0;
    }
    public int size() {
        return 0;
    }
}
