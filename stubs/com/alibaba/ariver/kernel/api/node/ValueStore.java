package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app container kernel (ariver) SDK: ValueStore, with what the app calls. */
public interface ValueStore {
    default Object getStringValue(String string) {
        return null;
    }
}
