package vfsutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** File helpers of the file cache. */
public class FileUtils {
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
