package security;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Which addresses a page may hand to a native file call: its own files (a local path, a file://
 * address or a "https://resource/" address of the mini-app's file store); any other remote address
 * is not.
 */
public class DomainWhitelist {

    public static boolean isWhitelisted(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("https://resource/")) {
            return true;
        }
        return !lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("//");
    }
}
