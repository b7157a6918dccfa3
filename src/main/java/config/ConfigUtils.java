package config;

import android.content.Context;

/** The map's switches, read from the container's config service (see systemutil.ConfigUtils). */
public class ConfigUtils {

    /** The switch, or def when it is unset or no "true"/"false". */
    public static boolean getBoolean(String key, boolean def) {
        return systemutil.ConfigUtils.getBooleanConfig(key, def);
    }

    /** The same switch for a context; the config has no per-context values, so the context changes nothing. */
    public static boolean getBooleanWithContext(String key, Context context, boolean def) {
        return getBoolean(key, def);
    }
}
