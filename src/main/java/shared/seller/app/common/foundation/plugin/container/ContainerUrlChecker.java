package shared.seller.app.common.foundation.plugin.container;

import android.net.Uri;

/**
 * Which plugin links open in the web container rather than as a plugin page: web pages (http and
 * https).
 */
public class ContainerUrlChecker {

    public static boolean isContainerUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
