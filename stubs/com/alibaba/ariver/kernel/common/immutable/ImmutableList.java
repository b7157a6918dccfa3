package com.alibaba.ariver.kernel.common.immutable;

/** Stand-in for the mini-app container kernel (ariver) SDK: ImmutableList, with what the app calls. */
public class ImmutableList<T> {
    public Object get(int value) {
        return null;
    }
}
