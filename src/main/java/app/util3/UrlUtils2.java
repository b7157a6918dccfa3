/*
 * Parses the query part of a URL into a key-to-value map, optionally URL-decoding each key and
 * value as UTF-8. Empty input or a URL without a query gives an empty map. A parsing error is
 * logged, and the entries gathered before it are still returned.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils2 {

    public static Map<String, String> parseQueryParams(String url) {
        return parseQueryParams(url, false);
    }

    public static Map<String, String> parseQueryParams(String url, boolean decode) {
        Map<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return paramMap;
        }

        try {
            // Only the text between the first and second '?' is read, so a "#fragment" stays
            // attached to the last value.
            String[] arr1 = url.split("\\?");

            if (arr1.length < 2) return paramMap;

            String[] arr2 = arr1[1].split("&");

            for (String s : arr2) {
                // split drops trailing empty strings, so "a=" and a bare "a" give one part and are
                // skipped; "a=b=c" stores only "b".
                String[] kv = s.split("=");

                if (kv.length < 2) continue;

                if (decode) {
                    try {
                        // Each key and value is decoded after splitting, so an encoded "%3D" or
                        // "%26" stays in the value.
                        kv[0] = URLDecoder.decode(kv[0], "UTF-8");
                        kv[1] = URLDecoder.decode(kv[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }

                // A repeated key keeps the last value: "?a=1&a=2" maps a to "2".
                paramMap.put(kv[0], kv[1]);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("URLUtils", "parse URL param error " + e.getMessage());
        }

        return paramMap;
    }
}
