// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): which page addresses the
// container trusts: those matching DOMAIN_PATTERN, as the app sets it.
package android.taobao.windvane.config;

import java.util.regex.Pattern;

public class WVServerConfig {
    public static String DOMAIN_PATTERN;

    private static boolean matches(String url) {
        String pattern = DOMAIN_PATTERN;
        return url != null && pattern != null && Pattern.compile(pattern).matcher(url).find();
    }

    public static boolean isTrustedUrl(String url) {
        return matches(url);
    }

    /** No third-party list is configured here. */
    public static boolean isThirdPartyUrl(String url) {
        return false;
    }

    /** No block list is configured here. */
    public static boolean isBlackUrl(String url) {
        return false;
    }
}
