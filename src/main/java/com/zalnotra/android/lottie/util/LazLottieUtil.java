/*
 * Utility helpers for the animation loader. They read a whole InputStream into a byte array and
 * test collections and maps for null-or-empty. They signal failure by returning null instead of
 * throwing, so callers must check the result.
 */
package com.zalnotra.android.lottie.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

public class LazLottieUtil {

    /** Reads the stream to its end; null when it can't be read. */
    public static byte[] convertInputStream2Bytes(InputStream in) {
        if (in == null) {
            return null;
        }
        // Chunks of 8192 bytes are copied until read returns -1 at end of stream, so a 20000-byte
        // stream takes three reads plus the final -1. The stream is never closed here, so the
        // caller keeps ownership of closing it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any bytes read before the IOException are dropped, so a failed read gives the same
            // null as a null stream.
            return null;
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
