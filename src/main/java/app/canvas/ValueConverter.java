/*
 * Static helpers turn bridge values, which may be a number, a boolean or its text, into Java types
 * with a fallback, and post work to the main thread; the map getters accept a null map.
 */
package app.canvas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Reads the loosely typed values the canvas bridge passes (numbers, booleans or their text) and posts to the main thread. */
public class ValueConverter {

    /**
     * Bound to the main looper, so post runs the runnable on the main thread whichever thread
     * calls it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean toBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Text is trimmed and case is ignored: " TRUE " gives true, while "1" or "yes" give
            // the default.
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static float toFloat(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                // " 2.5 " gives 2.5; text that does not parse falls back to the default, as does
                // any other type.
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String toText(Object value) {
        // null stays null instead of becoming the text "null".
        return value == null ? null : String.valueOf(value);
    }

    public static String getString(Map<String, Object> map, String key) {
        return map == null ? null : toText(map.get(key));
    }

    /** The value as a whole number (a fraction is cut off); 0 when missing or not a number. */
    public static int getInt(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsed as a double and then cast, so "3.9" gives 3 and "-2.7" gives -2, cut
                // toward zero.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        return map == null ? defaultValue : toBoolean(map.get(key), defaultValue);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
