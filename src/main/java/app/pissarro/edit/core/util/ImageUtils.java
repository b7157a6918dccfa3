package app.pissarro.edit.core.util;

import android.content.Context;
import android.provider.MediaStore;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.external.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The picture editor's window mode and its copy of the edited pictures into the device gallery.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Window mode 0, the config's default, is the full-screen editor. */
    public static boolean isFullScreen() {
        return ImageLoader.getInstance().getConfig().getWindowMode() == 0;
    }

    /** Copies each edited picture into the gallery; pictures that are gone are skipped. */
    public static void saveImages(Context context, List<Image> images) {
        for (Image image : images) {
            if (image.getPath() == null) {
                continue;
            }
            File file = new File(image.getPath());
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                // nothing to copy
            }
        }
    }
}
