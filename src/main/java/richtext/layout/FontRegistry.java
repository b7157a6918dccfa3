package richtext.layout;

import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Typefaces by font name, kept for the process's life: the first typeface given for a name is the
 * one every later caller of that name gets.
 */
public class FontRegistry {
    private static final FontRegistry INSTANCE = new FontRegistry();

    private final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();

    public static FontRegistry getInstance() {
        return INSTANCE;
    }

    public Typeface obtainTypeface(String fontName, Typeface typeface) {
        if (fontName == null || typeface == null) {
            return typeface;
        }
        Typeface known = typefaces.putIfAbsent(fontName, typeface);
        return known != null ? known : typeface;
    }
}
