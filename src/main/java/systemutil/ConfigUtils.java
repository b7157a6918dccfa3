package systemutil;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** Switches read from the container's config service. */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    /** "true"/"false" (any case) from the config; an empty value, other text or a failed lookup gives def. */
    public static boolean getBooleanConfig(String key, boolean def) {
        try {
            String value = RVProxy.get(RVConfigService.class).getConfig(key, String.valueOf(def));
            if (TextUtils.isEmpty(value)) {
                return def;
            }
            if ("true".equalsIgnoreCase(value)) {
                return true;
            }
            if ("false".equalsIgnoreCase(value)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }
}
