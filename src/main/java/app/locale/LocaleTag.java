/*
 * Parses a code plus a comma-separated tag string into a code/tag/subTag triple, and returns the
 * shared EMPTY instance when either input is empty or parsing throws.
 */
package app.locale;

import android.text.TextUtils;

public class LocaleTag {

    public static final LocaleTag EMPTY = new LocaleTag();

    public String code;
    public String tag;
    public String subTag;

    public LocaleTag(String code, String tag, String subTag) {
        this.code = code;
        this.tag = tag;
        this.subTag = subTag;
    }

    public LocaleTag() {

    }

    /**
     * format : tag,subTag
     */
    public static LocaleTag parse(String code, String tagStr) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(tagStr)) {
            return EMPTY;
        }

        try {
            // " a , b " gives tag "a" and subTag "b" after trimming, and any part after the second
            // is ignored.
            String[] splits = tagStr.split(",");
            if (splits != null) {
                String tag = null;
                String subTag = null;
                if (splits.length > 0) {
                    tag = splits[0];
                }
                if (splits.length > 1) {
                    subTag = splits[1];
                }

                // Both parts are required. Without a comma, subTag stays null, its trim throws,
                // and the catch below returns EMPTY.
                return new LocaleTag(code.trim(), tag.trim(), subTag.trim());
            }
        } catch (Exception e) {
        }

        return EMPTY;
    }

    @Override
    public String toString() {
        return "code:" + code
                + " tag:" + tag
                + " subTag:" + subTag;
    }

}
