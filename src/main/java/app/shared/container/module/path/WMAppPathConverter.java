package app.shared.container.module.path;

import com.alibaba.garbero.kit.api.utils.FileUtils;

/**
 * Turns a local file path into the address a mini-app page reads it by ("https://resource/NAME.ext"),
 * as the mini-app kit's {@link FileUtils#filePathToApUrl} does.
 */
public class WMAppPathConverter {
    private static final WMAppPathConverter INSTANCE = new WMAppPathConverter();

    public static WMAppPathConverter getInstance() {
        return INSTANCE;
    }

    public String toApFilePath(String filePath) {
        return FileUtils.filePathToApUrl(filePath, "");
    }
}
