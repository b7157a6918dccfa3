package shared.seller.center.base.kit.io.file;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Creates a new empty file in dir, named by the current time with the given suffix (".jpg"),
     * and returns it; null when it can't be created.
     */
    public static File createFile(String dir, String suffix) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        try {
            File file = new File(folder, System.currentTimeMillis() + suffix);
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(folder, System.currentTimeMillis() + "_" + i + suffix);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
