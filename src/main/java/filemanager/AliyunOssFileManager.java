package filemanager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Names local files for mini-app pages: a file path gets a resource name (no dots or slashes, so it fits a
 * "https://resource/NAME.ext" address), and the name leads back to the path.
 */
public class AliyunOssFileManager {
    private static final AliyunOssFileManager INSTANCE = new AliyunOssFileManager();

    private final Map<String, String> pathByName = new HashMap<>();
    private final Map<String, String> nameByPath = new HashMap<>();

    public static AliyunOssFileManager getInstance() {
        return INSTANCE;
    }

    /** The file path named by resourceName, or null when no file has that name. */
    public synchronized String getFilePath(String resourceName) {
        return pathByName.get(resourceName);
    }

    /** The name (as "https://resource/NAME.image" uses it) of the file at filePath; same as getResourceName. */
    public String getMd5(String filePath) {
        return getResourceName(filePath);
    }

    /** The name of the file at filePath; a file gets a new name the first time it is asked for. */
    public synchronized String getResourceName(String filePath) {
        String name = nameByPath.get(filePath);
        if (name == null) {
            name = UUID.randomUUID().toString().replace("-", "");
            nameByPath.put(filePath, name);
            pathByName.put(name, filePath);
        }
        return name;
    }
}
