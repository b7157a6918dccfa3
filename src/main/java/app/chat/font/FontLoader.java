/*
 * Maps a style code and optional font name to an asset path and loads the Typeface, caching the
 * result. getTypeface first resolves the name, replacing an empty one with a string resource
 * chosen by style, then loadTypeface checks a shared static map and reads the asset only on a
 * miss. All map access happens under the map's own lock, so concurrent callers load each name at
 * most once.
 */
package app.chat.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    /**
     * Keyed by asset path; it also holds Typeface.DEFAULT for names that failed to load, so a bad
     * path is not retried on later calls.
     */
    public static final Map<String, Typeface>  typefaceCache = new HashMap<>();

    public static Typeface getTypeface(@NonNull Context context, int style, @Nullable String fontName) {
        return loadTypeface(context, resolveFontName(context, style, fontName));
    }

    public static Typeface loadTypeface(Context context, String fontName) {
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(fontName)) {
                return typefaceCache.get(fontName);
            }
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaceCache.put(fontName, typeface);
                return typeface;
            } catch (Throwable t) {
                Log.e("FontLoader", "Failed to load font " + fontName, t);
                // Caching the fallback means a missing asset logs one error, not one per call.
                typefaceCache.put(fontName, Typeface.DEFAULT);
            }
            return Typeface.DEFAULT;
        }
    }

    @NonNull
    public static String resolveFontName(@NonNull Context context, int style, @Nullable String fontName) {
        // Only null or empty names are replaced; any other given name is passed through unchecked.
        if (TextUtils.isEmpty(fontName)) {
            try {
                fontName = getDefaultFontName(context, style);
            } catch (Resources.NotFoundException e) {
                fontName = getStringResource(context, "default_font_regular");
            }
        }
        return fontName;
    }

    public static String getDefaultFontName(Context context, int style) throws Resources.NotFoundException {
        // Example: style 0x08 reads default_font_demibold, 0x02 and 0x03 share the semibold key,
        // and any unlisted code such as 0x01 falls to default_font_regular.
        switch (style) {
            case 0x05:
                return getStringResource(context, "default_font_bold");
            case 0x04:
                return getStringResource(context, "default_font_light");
            case 0x08:
                return getStringResource(context, "default_font_demibold");
            case 0x06:
                return getStringResource(context, "default_font_extrabold");
            case 0x02:
            case 0x03:
                return getStringResource(context, "default_font_semibold");
            case 0x07:
                return getStringResource(context, "default_font_medium");
            default:
                return getStringResource(context, "default_font_regular");
        }
    }

    public static String getStringResource(Context context, String key) {
        try {
            // Looks the key up by name among the app's string resources; an id of 0 means there is
            // no such resource, and then null is returned, as it is after any exception.
            int keyId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (keyId != 0) {
                return context.getString(keyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
