/*
 * Returns the language's subtag, except the fixed value "in" for ID_ID.
 */
package com.zalnotra.android.i18n;

public class Util {
    public static String getLanguage(Language language) {
        String tag = language.getSubtag();
        if (language == Language.ID_ID) {
            tag = "in";
        }

        return tag;
    }
}
