package util;

import java.io.File;

/** Files of the video cache. */
public class FileUtil {

    /** Ends a cache file that is still being downloaded. */
    public static final String TEMP_POSTFIX = ".download";

    public static boolean isTempFile(File file) {
        return file.getName().endsWith(TEMP_POSTFIX);
    }
}
