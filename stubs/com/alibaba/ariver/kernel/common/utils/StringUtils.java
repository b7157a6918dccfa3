package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: StringUtils. */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
