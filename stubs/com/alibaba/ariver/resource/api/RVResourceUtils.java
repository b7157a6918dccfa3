package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVResourceUtils, with what the app calls. */
public class RVResourceUtils {
    public static int compareVersion(String string, String string2) {
        return 0;
    }
}
