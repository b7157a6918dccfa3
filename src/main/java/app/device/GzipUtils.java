/*
 * Gzips a byte range or a string's UTF-8 bytes into an in-memory array, turning any failure into
 * an IllegalStateException.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Gzips {@code length} bytes of {@code bytes} starting at {@code offset}.
     */
    public static byte[] compressRange(byte[] bytes, int offset, int length) throws IllegalStateException {
        // Despite its name, this stream collects the gzip output that is returned.
        ByteArrayOutputStream uncompressedOutput = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(uncompressedOutput);
            gzipOutputStream.write(bytes, offset, length);
            // finish writes the remaining deflated data and the gzip trailer, so reading the array
            // before it would give a truncated stream.
            gzipOutputStream.finish();
            return uncompressedOutput.toByteArray();
        } catch (Throwable ignore) {
            // Any failure, including an offset or length outside the array, is rethrown as
            // IllegalStateException.
            throw new IllegalStateException(ignore);
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Throwable ex) {
                    // ignore
                }
            }
            try {
                uncompressedOutput.close();
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * Gzips the UTF-8 bytes of {@code string}.
     */
    public static byte[] compressString(String string) throws IllegalStateException {
        byte[] data = null;
        try {
            data = string.getBytes("UTF-8");
        } catch (Throwable ex) {
            throw new IllegalStateException(ex);
        }
        // A null string fails at getBytes and also surfaces as IllegalStateException.
        return compressRange(data, 0, data.length);
    }
}
