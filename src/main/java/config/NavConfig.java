package config;

import app.context.AppContext2;

/**
 * The scheme and host of the app's own navigation URLs (scheme://host/path), as the application
 * set them in {@link AppContext2}.
 */
public class NavConfig {

    public static String getScheme() {
        return AppContext2.getScheme();
    }

    public static String getHost() {
        return AppContext2.getHost();
    }

    public static String getHostName() {
        return getHost();
    }

    /** The start of every native page URL. */
    public static String getNativeUrlPrefix() {
        return getScheme() + "://" + getHost();
    }

    /** The start of the URLs that open a mini app. */
    public static String getMiniAppUrlPrefix() {
        return getNativeUrlPrefix() + "/miniapp";
    }

    /** Who asks for a navigation from outside a screen (a notification). */
    public static String getSourceName() {
        return AppContext2.getContext().getPackageName();
    }

    /** The app's own namespace (its package name), which names its content providers. */
    public static String getNamespace() {
        return AppContext2.getContext().getPackageName();
    }

    public static String getSourceTag() {
        return "notification";
    }
}
