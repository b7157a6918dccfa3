package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: FileUtils, with what the app calls. */
public class FileUtils {
    public static String combinePath(String string, String string2) {
        return null;
    }
    public static String getExtension(String string) {
        return null;
    }
    public static String getMD5(String string) {
        return null;
    }
    public static Object getMimeType(String string) {
        return null;
    }
    public static String read(String string) {
        return null;
    }
}
