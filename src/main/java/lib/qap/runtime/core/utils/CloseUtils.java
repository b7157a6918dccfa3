/*
 * Closes a Closeable, does nothing for null and swallows IOException, so cleanup code needs no try
 * block of its own.
 */
package lib.qap.runtime.core.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without throwing.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is caught. A runtime exception from close() still reaches the
            // caller.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
