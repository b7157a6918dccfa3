package com.alibaba.ariver.kernel.common;

/** Stand-in for the mini-app container kernel (ariver) SDK: Proxiable, with what the app calls. */
public interface Proxiable {
}
