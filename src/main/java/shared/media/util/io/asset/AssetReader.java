/*
 * Reads one asset fully into memory and decodes it as UTF-8 text. Try-with-resources closes the
 * stream even when reading throws.
 */
package shared.media.util.io.asset;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole asset file.
 */
public final class AssetReader {

    private AssetReader() {
    }

    public static String readString(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decodes once over all the bytes, so a multibyte character split across two chunks
            // stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
