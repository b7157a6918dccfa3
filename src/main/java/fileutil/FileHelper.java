package fileutil;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Facts about a local file for the file bridge: whether it is there, its size and its digests.
 */
public class FileHelper {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The size in bytes; 0 when there is no such file. */
    public static long getFileSize(String path) {
        return exists(path) ? new File(path).length() : 0L;
    }

    /** The lower-case hex MD5 of the file's bytes; null when it cannot be read. */
    public static String getMd5(String path) {
        return digest(path, "MD5");
    }

    /** The lower-case hex SHA-1 of the file's bytes; null when it cannot be read. */
    public static String getSha1(String path) {
        return digest(path, "SHA-1");
    }

    private static String digest(String path, String algorithm) {
        if (!exists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
