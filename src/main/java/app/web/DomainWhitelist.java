package app.web;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.widget.config.ZalvoVexController;

/**
 * The domain whitelist of a mini app: a URL that a page reaches outside its package (a web socket,
 * an audio source) must match one of the valid domains its app declares. Each valid domain is a
 * pattern searched in the URL, and its first match has to begin in the scheme or host part.
 */
public class DomainWhitelist {

    /**
     * True when the check is switched off ("openSrcDomainCheckNew") or the calling plugin
     * (appxDomain) is on the ignore list; otherwise the URL must match a valid domain of the app.
     * An empty URL, a missing app or an app without valid domains fails.
     */
    public static boolean isInWhitelist(String url, App app, String appxDomain) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!ZalvoVexController.isOpenSrcDomainCheckEnabled()) {
            return true;
        }
        if (!TextUtils.isEmpty(appxDomain) && ZalvoVexController.isDomainNameCheckIgnored(appxDomain)) {
            return true;
        }
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        PermissionModel permission = appModel == null ? null : appModel.getPermissionModel();
        Set<String> validDomains = permission == null ? null : permission.getValidDomains();
        if (validDomains == null) {
            return false;
        }
        int authorityEnd = authorityEnd(url);
        for (String validDomain : validDomains) {
            Matcher matcher = Pattern.compile(validDomain).matcher(url);
            if (matcher.find() && matcher.start() < authorityEnd) {
                return true;
            }
        }
        return false;
    }

    private static int authorityEnd(String url) {
        int start = url.indexOf("://");
        start = start >= 0 ? start + 3 : (url.startsWith("//") ? 2 : 0);
        for (int i = start; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#' || c == '\\') {
                return i;
            }
        }
        return url.length();
    }

    /**
     * A file path a page hands to a native file call: refused when it is empty or climbs out of
     * its folder through a ".." segment.
     */
    public static boolean isValidFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a source the app already holds (a path or an address of its own files); false for
     * an http(s) address, which has to be fetched first.
     */
    public static boolean contains(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String lower = src.toLowerCase(java.util.Locale.ROOT);
        return !lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("//");
    }
}
