package com.taobao.message.kit.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the message kit.
 */
public class FileUtil {
    /** The app's external cache folder, or its internal one where there is no external storage. */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
