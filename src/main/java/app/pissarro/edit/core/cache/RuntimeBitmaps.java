package app.pissarro.edit.core.cache;

import android.graphics.Bitmap;

/**
 * The camera's picture on its way to the editor, held in memory instead of in the intent.
 */
public final class RuntimeBitmaps {

    private static Bitmap bitmap;

    private RuntimeBitmaps() {
    }

    public static synchronized Bitmap get() {
        return bitmap;
    }

    public static synchronized void set(Bitmap value) {
        bitmap = value;
    }
}
