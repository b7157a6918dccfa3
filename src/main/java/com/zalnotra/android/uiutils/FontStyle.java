package com.zalnotra.android.uiutils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Typefaces for the font styles the views name: 0 regular, 1 light, 2 bold, 3 medium, 4 semi-bold, 5 black.
 * The app ships no font files, so each style maps to the system family's regular or bold face.
 */
public class FontStyle {

    public static Typeface getCurrentTypeface(Context context, int style) {
        return getCurrentTypeface(context, style, null);
    }

    public static Typeface getCurrentTypeface(Context context, int style, String fontName) {
        int face = (style == 2 || style == 3 || style == 4 || style == 5) ? Typeface.BOLD : Typeface.NORMAL;
        if (!TextUtils.isEmpty(fontName)) {
            return Typeface.create(fontName, face);
        }
        return Typeface.defaultFromStyle(face);
    }
}
