package com.global.seller.center.foundation.plugin.bridge;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.global.seller.center.middleware.log.LZDLogBase;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.List;

/**
 * cookie管理类
 */
public class LZCookieManager {

    //拦截器为全局静态变量
    private static RejectCookieIntercept interceptor;

    /**
     * 清除cookie
     */
    public static void clearAllCookies() {

        CookieManager handler = CookieManager.getInstance();

        handler.removeAllCookie();
        handler.removeSessionCookie();
    }

    /** Puts each cookie (as the gateway sends it) into the web views' cookie store. */
    public static void syncCookies(List<String> cookies) {
        if (cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : cookies) {
            try {
                ParsedCookie parsed = parseCookie(cookie);
                manager.setCookie(parsed.domain, parsed.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        manager.flush();
    }

    public static class ParsedCookie {
        public String domain;
        public String value;

        private ParsedCookie() {
        }
    }

    /**
     * Turns a raw cookie string into a cookie string we can pass to the
     * webkit cookie manager.
     *
     * @param cookie The raw cookie string
     * @return A parsed cookie
     */
    public static ParsedCookie parseCookie(String cookie) throws Exception {
        // The first and last characters are cut off unread, and the rest is split on commas into
        // "key:value" pieces. For example, "{name:sid,value:x1,path:/}" gives "name:sid",
        // "value:x1" and "path:/". A null string, or one shorter than two characters, throws here.
        String[] pieces = cookie.substring(1, cookie.length() - 1).split(",");
        ParsedCookie parsedCookie = new ParsedCookie();
        String cookiePath = "";
        String cookieName = "";
        String value;
        String cookieValue = "";
        String[] namevalue;
        String key;
        //must begin with the cookie name/value
        String[] cookienamevalue = pieces[0].split(":");
        // Splitting on ':' means a value that itself holds ':' yields more than two parts and is
        // rejected.
        if (cookienamevalue.length != 2) {
            throw new Exception("Invalid cookie: missing name and value.");
        }
        unquote(cookienamevalue[1].trim());

        // The loop starts again at the first piece, so the name/value piece also goes through the
        // key matching below.
        for (int i = 0; i < pieces.length; i++) {
            namevalue = pieces[i].trim().split(":");
            key = unquote(namevalue[0].trim());
            //skip secure
            if ("secure".equalsIgnoreCase(key)) {
                continue;
            }
            if (namevalue.length != 2) {
                throw new Exception("Invalid cookie: attribute not " + "a flag or missing value.");
            }
            value = unquote(namevalue[1].trim());
            //do not honor expires or max-age
            if ("expires".equalsIgnoreCase(key) || "max-age".equalsIgnoreCase(key)) {
                continue;
            }
            if ("domain".equalsIgnoreCase(key)) {
                parsedCookie.domain = value;
                continue;
            }
            // These are substring matches, tried in this order. A key containing both "path" and
            // "name" counts as path. Keys matching nothing are dropped.
            if (key.contains("path")) {
                cookiePath = value;
                continue;
            }
            if ("comment".equalsIgnoreCase(key)) {
                continue;
            }
            if (key.contains("name")) {
                cookieName = value;
                continue;
            }
            if (key.contains("value")) {
                cookieValue = value;
                continue;
            }
        }
        //keep domain and value
        parsedCookie.value = cookieName + "=" + cookieValue + "; path=" + cookiePath;
        return parsedCookie;
    }

    /**
     * Given an encoded string, remove the quotes from the beginning and end
     * of the string.
     *
     * @param str The string from which to remove the quotes
     * @return The string without the beginning and ending quotes.
     */
    private static String unquote(String str) {
        String ret = str;
        if (ret != null && ret.startsWith("\"")) {
            ret = ret.substring(1);
        }
        if (ret != null && ret.endsWith("\"")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Set the cookies for the Android WebView, or hand them to the interceptor if one is set.
     *
     * @param cookies A list of raw cookie strings
     */
    public synchronized static void setCookies(List<String> cookies) {
        // A non-null interceptor takes the whole list, and the WebView cookie store is then left
        // untouched.
        if (cookies == null) {
            return;
        }

        //如果拦截器已经有值，则执行拦截器
        if(interceptor != null){
            interceptor.intercept(cookies);
            return;
        }

        CookieManager handler = CookieManager.getInstance();
        handler.setAcceptCookie(true);

        // The list replaces every existing cookie. A cookie that fails to parse is logged and
        // skipped, not kept from before.
        clearAllCookies();

        for (String cookie : cookies) {
            try {
                ParsedCookie parsedCookie = parseCookie(cookie);
                handler.setCookie(parsedCookie.domain, parsedCookie.value);
            } catch (Exception e) {
                AppLogger.moduleLog(LZDLogBase.Module.QAP, "" + e.getMessage(), e.getMessage());
            }
        }

        // Before Lollipop the store is persisted through CookieSyncManager; from Lollipop on it is
        // persisted by flush().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(AppContextHolder.getContext());
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }

    /**
     * 设置拒绝Cookie处理回调
     */
    public static void setRejectCookieIntercept(RejectCookieIntercept rejectCookieIntercept) {
        // Not synchronized with setCookies. Passing null restores the normal WebView path.
        interceptor = rejectCookieIntercept;
    }

    public interface RejectCookieIntercept {
        public void intercept(List<String> cookies);
    }

}
