/*
 * Reads prefetch and container feature switches from Orange remote configuration in the
 * "container_config" namespace. A boolean switch is on only when its stored value is exactly "1".
 * Numeric settings are returned as raw strings with defaults, and callers parse them.
 */
package app.prefetch;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.orange.OrangeConfig;

public class PrefetchSwitches {

    public static final String TAG;

    static {
        TAG = "b";
    }

    /**
     * Returns "-1" when unset. How that value is parsed and interpreted is left to callers.
     */
    public static String getPrefetchConnTimeout() {
        return getContainerConfig("prefetch_conn_timeout", "-1");
    }

    public static String getPrefetchSocketTimeout() {
        return getContainerConfig("prefetch_socket_timeout", "-1");
    }

    /**
     * Defaults to off ("0"). If the lookup throws, ret stays empty and the switch reads as off.
     */
    public static boolean isPrefetchEnabled() {
        String ret = "";
        try {
            ret = getContainerConfig("prefetch_switch", "0");
        } catch (Throwable th) {
        }
        return "1".equals(ret);
    }

    public static boolean isPrefetchCallbackEnabled() {
        String ret = "";
        try {
            ret = getContainerConfig("prefetch_callback_switch", "0");
        } catch (Throwable th) {
        }
        LLog.d(TAG, "prefetch_callback_switch:" + ret);
        return "1".equals(ret);
    }

    /**
     * Defaults to on, like the UC download and cost-time switches. Each of them still reads as
     * false if the lookup throws.
     */
    public static boolean isMultiProcessEnabled() {
        String ret = "";
        try {
            ret = getContainerConfig("multi_process_switch", "1");
        } catch (Throwable th) {
        }
        return "1".equals(ret);
    }

    /**
     * Reads the key "uc_download_switch2" but logs its value under "uc_download_switch".
     */
    public static boolean isUcDownloadEnabled() {
        String ret = "";
        try {
            ret = getContainerConfig("uc_download_switch2", "1");
        } catch (Throwable th) {
        }
        LLog.d(TAG, "uc_download_switch:" + ret);
        return "1".equals(ret);
    }

    public static String getPrefetchRetryTime() {
        return getContainerConfig("prefetch_retry_time", "1");
    }

    public static boolean isAppendCostTimeEnabled() {
        String ret = "";
        try {
            ret = getContainerConfig("append_cost_time_switch", "1");
        } catch (Throwable th) {
        }
        return "1".equals(ret);
    }

    public static String getContainerConfig(String key, String defaultValue) {
        return getZalvoVex("container_config", key, defaultValue);
    }

    /**
     * Delegates to the OrangeConfig singleton, which returns defaultValue when the key is absent.
     */
    public static String getZalvoVex(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
