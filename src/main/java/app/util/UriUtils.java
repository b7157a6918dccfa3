/*
 * Static helpers that read and extend URL query strings, mostly through android.net.Uri;
 * parseQueryParams splits the text by hand instead.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UriUtils {

    /**
     * add parameter to url if key not exist
     *
     * @param url   original url
     * @param key   param key
     * @param value param value
     * @return String
     */
    public static String appendQueryParamIfAbsent(String url, String key, String value) {
        // A null url or an empty key returns the input unchanged. A key that is already present,
        // even with an empty value, also leaves the url as it is.
        if (url == null || TextUtils.isEmpty(key)) {
            return url;
        }
        // 判断存在就不在加
        Uri anchor = Uri.parse(url);
        if (anchor.getQueryParameter(key) != null) {
            return url;
        }
        Uri.Builder builder = anchor.buildUpon();
        builder.appendQueryParameter(key, value);
        url = builder.toString();

        return url;
    }

    public static Uri appendQueryParams(Uri original, Map<String, String> params) {
        Uri.Builder builder = original.buildUpon();
        // Existing keys are not checked, so a key already in the query ends up in it twice.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build();
    }

    public static String stripQuery(String url) {
        // Cuts at the first '?', which also drops any fragment after it.
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    public static Map<String, String> parseQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // An empty url gives null, and a url without '?' gives an empty map. Values are not
        // decoded, and a later duplicate key overwrites an earlier one. Each pair splits on '=':
        // "a=1=2" keeps only "1", and a bare "flag" maps to an empty string.
        Map<String, String> params = new HashMap<>(5);
        int index = url.indexOf("?");
        if (index != -1) {
            String query = url.substring(index + 1);
            if (query.contains("#")) {
                query = query.substring(0, query.indexOf("#"));
            }
            String[] items = query.split("&");
            for (String item : items) {
                String[] pair = item.split("=");
                if (pair.length < 2) {
                    params.put(pair[0], "");
                } else {
                    params.put(pair[0], pair[1]);
                }
            }
        }
        return params;
    }

    public static String getQueryParameter(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

    public static String getPath(String url) {
        Uri uri = Uri.parse(url);
        return uri.getPath();
    }
}
