/*
 * Caches display density and pixel size from the first non-null context in a static instance.
 * Later calls return that snapshot unchanged, so the values do not follow later display changes.
 */
package screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    public static ScreenMetrics instance;
    public float density;
    public int heightPixels;
    public int widthPixels;

    public ScreenMetrics() {
    }

    public static ScreenMetrics getInstance(Context context) {
        // A null context returns null and caches nothing.
        if (context == null) {
            return null;
        } else if (instance != null) {
            return instance;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            instance = new ScreenMetrics();
            instance.density = displayMetrics.density;
            instance.heightPixels = displayMetrics.heightPixels;
            instance.widthPixels = displayMetrics.widthPixels;
            return instance;
        }
    }
}
