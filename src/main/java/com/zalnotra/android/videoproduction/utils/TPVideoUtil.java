package com.zalnotra.android.videoproduction.utils;

import android.text.TextUtils;

import java.io.File;

public class TPVideoUtil {

    /** A video file can be read when it exists, is readable and is not empty. */
    public static boolean videoIsReadable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
