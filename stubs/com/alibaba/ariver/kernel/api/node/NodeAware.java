package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

/** Stand-in for the mini-app container kernel (ariver) SDK: NodeAware, with what the app calls. */
public interface NodeAware<T> {
    Class<T> getNodeType();
    void setNode(WeakReference<T> weakReference);
}
