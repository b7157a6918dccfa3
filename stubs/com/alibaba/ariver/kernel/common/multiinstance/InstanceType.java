package com.alibaba.ariver.kernel.common.multiinstance;

/** Stand-in for the mini-app container kernel (ariver) SDK: InstanceType, with what the app calls. */
public class InstanceType {
}
