package app.media.video.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
    /**
     * Writes the bitmap as a JPEG named fileName in dir.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
