package com.alibaba.ariver.kernel.common.utils;

import java.io.InputStream;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOUtils, with what the app calls. */
public interface IOUtils {
    static void closeQuietly(Object arg) {
    }
    static String read(InputStream inputStream) {
        return null;
    }
    static String readAsset(Object arg, String string) {
        return null;
    }
    static byte[] readToByte(Object arg) {
        return null;
    }
}
