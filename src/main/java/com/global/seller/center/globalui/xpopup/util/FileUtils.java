package com.global.seller.center.globalui.xpopup.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the popups.
 */
public class FileUtils {

    /** Copies the stream into the file, replacing it; false when either side fails. */
    public static boolean copyStreamToFile(File dest, InputStream src) {
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = src.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
