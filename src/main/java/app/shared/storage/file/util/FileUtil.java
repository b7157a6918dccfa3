package app.shared.storage.file.util;

import android.content.Context;

import java.io.File;

import app.util2.MediaFileUtils;

/**
 * Where mini-app bridges put the files they make, and the names they give them.
 */
public class FileUtil {
    public static final String AUDIO_TYPE = MediaFileUtils.audioExtension;

    /** The app's files folder, ending with a separator so a file name can follow. */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** A new file name with the extension of the given type. */
    public static String getFileName(String type) {
        return MediaFileUtils.generateFileName(type);
    }
}
