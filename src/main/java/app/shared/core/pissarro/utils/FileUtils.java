package app.shared.core.pissarro.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public final class FileUtils {

    private FileUtils() {
    }

    /** The file's text in the given charset, or null when it can't be read. */
    public static String readText(File file, String charsetName) {
        try {
            return new String(Files.readAllBytes(file.toPath()), Charset.forName(charsetName));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
