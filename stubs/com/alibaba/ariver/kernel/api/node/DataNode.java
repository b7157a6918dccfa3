package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app container kernel (ariver) SDK: DataNode, with what the app calls. */
public interface DataNode extends ValueStore {
    default <R> R getData(Class<R> classValue) {
        return null;
    }
}
