package com.alibaba.ariver.kernel.common.io;

import java.io.InputStream;

/** Stand-in for the mini-app container kernel (ariver) SDK: ZipUtils, with what the app calls. */
public class ZipUtils {
    public static void unZip(InputStream inputStream, String string) {
    }
}
