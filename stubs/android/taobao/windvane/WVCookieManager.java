// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's cookies: the
// platform's cookie store.
package android.taobao.windvane;

import android.webkit.CookieManager;

public class WVCookieManager {
    public static void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
