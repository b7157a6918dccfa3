package app.oss;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the picker keeps the images it makes (compressed, edited): JPEG files in the app's cache.
 */
public class AliyunOssTokenManager {

    private static final String DIR = "pissarro";

    /** Saves the bitmap as {@code name}.jpg and returns its path, or null when it can't be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Ends the picker's use of the store. Each save is a file of its own and nothing stays open
     * between saves, so there is nothing to release; the saved images stay, as callers read the
     * result paths after the picker ends.
     */
    public static void endPoint() {
    }
}
