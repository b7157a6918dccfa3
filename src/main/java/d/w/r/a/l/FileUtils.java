/*
 * Reads files for the plugins and finds the program's cache directory, which comes from the
 * application that AppContext2 holds. readFile loads the whole file into memory before decoding
 * it.
 */
package d.w.r.a.l;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.context.AppContext2;

/**
 * File helpers of the QAP plugins.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The program's cache directory. */
    public static File getCacheDir() {
        return AppContext2.getApplication().getCacheDir();
    }

    /** The whole file as UTF-8 text. */
    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read reports the end of the stream. Decoding once,
            // after every chunk is joined, keeps a multi-byte UTF-8 character from being split
            // between two chunks.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
