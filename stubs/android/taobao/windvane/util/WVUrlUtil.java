// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): reads page addresses.
package android.taobao.windvane.util;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public class WVUrlUtil {
    /** Whether text is a web address (http or https). */
    public static boolean isCommonUrl(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /** The query parameters of url. */
    public static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
