package network;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers for network addresses. */
public class NetworkHelper {

    /** The URL parsed as a Uri; null for an empty URL or one that doesn't parse. */
    public static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }
}
