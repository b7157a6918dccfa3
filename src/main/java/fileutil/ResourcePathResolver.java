package fileutil;

import com.alibaba.garbero.kit.api.utils.FileUtils;

/**
 * Turns a mini-app resource address ("https://resource/NAME.ext") into the local file it names.
 */
public class ResourcePathResolver {

    /** The file path, or null when no local file has that resource name. */
    public static String toFilePath(String apPath) {
        return FileUtils.apUrlToFilePath(apPath);
    }
}
