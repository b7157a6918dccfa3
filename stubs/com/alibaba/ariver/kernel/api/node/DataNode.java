package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app container kernel (ariver) SDK: DataNode, a node that keeps one object per class. */
public interface DataNode extends Node, ValueStore {
    <T> T getData(Class<T> clazz);

    /** With create, a missing object is made by the class's no-arg constructor and kept. */
    <T> T getData(Class<T> clazz, boolean create);

    <T> void setData(Class<T> clazz, T data);
}
