/*
 * Holds a single deprecated public constant naming a host string.
 */
package app.config6;

public final class I18nHostConfig {

    @Deprecated
    public static final String HOST = "i18n.android.lazada.com.sdk";
}
