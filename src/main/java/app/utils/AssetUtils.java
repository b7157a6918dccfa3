/*
 * Static helpers for reading Android asset files into strings. openAsset opens the stream,
 * readAsset decodes it as UTF-8 through readStream, and readStream closes everything through
 * closeQuietly. Failures become null rather than exceptions at the readAsset level.
 */
package app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    /**
     * Returns null when either argument is null or when the asset cannot be opened, so callers
     * must null-check.
     */
    public static InputStream openAsset(Context context, String assetPath) {
        try {
            InputStream inputStream = null;
            if (context != null && assetPath != null) {
                inputStream = context.getAssets().open(assetPath);
            }
            return inputStream;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null covers a missing asset and a read failure alike; the text is always decoded as UTF-8.
     */
    public static String readAsset(Context context, String assetPath) {
        try {
            InputStream inputStream = openAsset(context, assetPath);
            if (inputStream != null) {
                return readStream(inputStream, StandardCharsets.UTF_8);
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    /**
     * Takes ownership of the stream: it is closed on return or on error, so callers must not reuse
     * it.
     */
    public static String readStream(InputStream in, Charset charset) throws IOException {
        if (in == null) {
            return null;
        }

        StringWriter writer = null;
        Reader reader = null;
        try {
            writer = new StringWriter();
            reader = new BufferedReader(new InputStreamReader(in, charset));

            char buffer[] = new char[4096];
            int n;
            // Stops once read reports -1 at end of stream; with a 4096-char buffer a read never
            // returns 0.
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }

            return writer.toString();
        } finally {
            // The writer and reader are closed before the raw stream, and close errors are
            // swallowed so they cannot hide the result or an earlier exception.
            closeQuietly(writer);
            closeQuietly(reader);
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
