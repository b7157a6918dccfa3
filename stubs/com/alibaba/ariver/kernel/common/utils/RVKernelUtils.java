package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVKernelUtils, with what the app calls. */
public class RVKernelUtils {
    public static String getClientVersion() {
        return null;
    }
    public static boolean isDebug() {
        return false;
    }
}
