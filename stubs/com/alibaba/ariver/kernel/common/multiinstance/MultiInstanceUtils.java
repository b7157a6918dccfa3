package com.alibaba.ariver.kernel.common.multiinstance;

/** Stand-in for the mini-app container kernel (ariver) SDK: MultiInstanceUtils, with what the app calls. */
public class MultiInstanceUtils {
    public static InstanceType getDefaultInstanceType() {
        return null;
    }
}
