/*
 * Extracts the path part of a URI string.
 */
package app.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils2 {

    public static String getUriPath(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                return new URI(uri).getPath();
            } catch (URISyntaxException e) {
            }
        }
        return null;
    }

}
