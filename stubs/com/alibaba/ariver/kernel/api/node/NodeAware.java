package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app container kernel (ariver) SDK: NodeAware, with what the app calls. */
public interface NodeAware<T> {
}
