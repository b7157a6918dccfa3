package com.zalnotra.android.videoproduction.tixel.io;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the downloadable-content cache.
 */
public class FileSupport {

    /** Deletes the file, or the directory with everything in it; a missing path is left alone. */
    public static void deleteRecursive(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
