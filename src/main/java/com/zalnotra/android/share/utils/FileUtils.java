/*
 * Writes a bitmap to a file in the given compression format and quality, and closes the stream in
 * finally even when compressing or flushing throws.
 */
package com.zalnotra.android.share.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void writeBitmapToFile(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format)
            throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
