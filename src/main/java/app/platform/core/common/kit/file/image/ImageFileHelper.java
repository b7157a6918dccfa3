package app.platform.core.common.kit.file.image;

import java.io.File;

/**
 * Image files of the app's own making.
 */
public class ImageFileHelper {

    /** A new, not yet existing file in dir (made if missing), named by the current time with the given suffix. */
    public static File createTempFile(String dir, String suffix) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, System.currentTimeMillis() + "_" + i + suffix);
        }
        return file;
    }
}
