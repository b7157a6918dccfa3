package app.base.env.storage.path;

import android.content.Context;

import java.io.File;

/** Where the mini-app keeps its temporary files. */
public final class TempDirs {

    private TempDirs() {
    }

    /** The "tmp" folder under the cache dir, created if missing, with a trailing separator. */
    public static String getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
