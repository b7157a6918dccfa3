// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): facts about the running app.
package android.taobao.windvane.util;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.config.GlobalConfig;
import java.util.Locale;

public class EnvUtil {
    private static volatile boolean openSpdyForDebug;

    /** Whether the device's language is Chinese. */
    public static boolean isCN() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isDebug() {
        return GlobalConfig.context != null
                && (GlobalConfig.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setOpenSpdyforDebug(boolean open) {
        openSpdyForDebug = open;
    }
}
