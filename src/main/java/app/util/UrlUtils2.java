/*
 * Two string helpers for URLs: one rewrites a leading https scheme to http, and the other swaps a
 * literal fragment for its URL-encoded replacement.
 */
package app.util;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class UrlUtils2 {
    public static String forceHttp(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            if (StringUtils2.startsWith(url, "https://")) {
                new StringBuilder().append("net- url:").append(url);
                // Only the first match is replaced, and the startsWith check makes that match the
                // prefix. Null or empty urls come back unchanged.
                url = url.replaceFirst("https://", "http://");
            }
        }
        return url;
    }
    public static String replaceDecoded(String url, String readyToReplacePart, String valueToReplace) {
        if (url == null) {
            return url;
        }
        String value="";
        try {
            // If encoding throws, the fragment is replaced by nothing, so it is deleted. Every
            // literal occurrence is replaced.
            value=UrlCodec.encodeUrl(valueToReplace);
        } catch (Exception ex) {
            // keep the empty replacement value
        }
        return url.replace(readyToReplacePart,value);
    }
}
