package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOUtils, plain stream reads. */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is given up
            }
        }
    }

    public static byte[] readToByte(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String read(InputStream in) {
        byte[] bytes = readToByte(in);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The asset's text, or null when it is missing. */
    public static String readAsset(Resources resources, String name) {
        if (resources == null || name == null) {
            return null;
        }
        try (InputStream in = resources.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
