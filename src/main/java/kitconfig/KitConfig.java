package kitconfig;

import app.widget.config.ZalvoVexController;

/**
 * The title bar kit's switches.
 */
public class KitConfig {

    /** Whether the "more" menu is the one a menu proxy gives (config "useProxyMenu", off unless set). */
    public static boolean useProxyMenu() {
        return ZalvoVexController.getBooleanConfig("useProxyMenu", false);
    }
}
