/*
 * Maps files to URIs other apps can open and builds File objects under the app's external files
 * directory. createTimestampFile names a file by the current millisecond and passes it to
 * createFileIn, which prepares the directory but never creates the file itself.
 */
package com.global.seller.center.middleware.kit.utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.context.AppContext2;
import log.Logger2;

import java.io.File;

public class FileUriHelper {

    public static Uri toUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {

            uri = FileProvider.getUriForFile(AppContext2.getContext(), AppContext2.getContext().getPackageName() + ".fileprovider", file);

        }
        return uri;
    }

    public static File createTimestampFile(String subPath, String ext) {
        // ext needs its dot, e.g. ".jpg".
        String fileName = String.valueOf(System.currentTimeMillis()) + ext;
        return createFileIn(subPath, fileName);
    }

    public static File createFileIn(String subPath, String fileName) {
        File rootDir = AppContext2.getContext().getExternalFilesDir(null);
        File dir;
        // A subPath already under the root is used as given, and any other is resolved against the
        // root. A failed mkdirs is only logged.
        if (subPath.startsWith(rootDir.getAbsolutePath())) {
            //绝对路径
            dir = new File(subPath);
        } else {
            dir = new File(rootDir, subPath);
        }
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                Logger2.logDebug("FileUtils", "make dir failed " + dir.getAbsolutePath());
            }
        }
        return new File(dir + "/" + fileName);

    }

    //get file name from url
    public static String getFileName(String url) {
        Uri uri = Uri.parse(url);
        String filePath;
        filePath = uri.getPath();
        int index;
        // A path of /a/b/c.png gives c.png; getPath already drops any query.
        if ((index = filePath.lastIndexOf("/")) != -1 && index < filePath.length()) {
            filePath = filePath.substring(index + 1);
        }

        return filePath;
    }
}
