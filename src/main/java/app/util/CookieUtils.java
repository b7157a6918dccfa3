package app.util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

/**
 * Cookies of the process's default cookie store (java.net), the one the HTTP clients share.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /** The stored cookie with this name, or null when there is none (or no cookie store). */
    public static HttpCookie getCookie(String name) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return null;
        }
        for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    /** Puts the cookie into the default cookie store, making one when the process has none. */
    public static void setCookie(HttpCookie cookie) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            handler = new CookieManager();
            CookieHandler.setDefault(handler);
        }
        ((CookieManager) handler).getCookieStore().add(null, cookie);
    }
}
