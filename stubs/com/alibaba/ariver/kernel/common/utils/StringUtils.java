package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: StringUtils, with what the app calls. */
public class StringUtils {
    public static boolean isEmpty(String string) {
        return false;
    }
}
