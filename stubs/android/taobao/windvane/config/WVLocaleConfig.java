// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the locale pages are shown in.
package android.taobao.windvane.config;

public class WVLocaleConfig {
    private static final WVLocaleConfig INSTANCE = new WVLocaleConfig();
    public String mCurrentLocale;

    public static WVLocaleConfig getInstance() {
        return INSTANCE;
    }
}
