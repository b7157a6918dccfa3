package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app may keep cached files.
 */
public class StorageUtils {

    /** The external cache folder when preferred and mounted, else the internal one. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
