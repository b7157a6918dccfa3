/*
 * Reads prefetch switches from one remote config group. Only the exact string "1" counts as on,
 * and any failure while reading counts as off.
 */
package com.zalnotra.android.compat.schedule.config;

import com.zalnotra.android.common.LazAliSpeedProvider;
import com.taobao.orange.OrangeConfig;

public class LazScheduleSwitchCenter {

    public static String getStringConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(LazScheduleConst.SWITCH_GROUP, key, defaultValue);
    }

    public static boolean isSupportPrefetch() {
        // Prefetch is on when either the remote switch or the speed provider's flag for the same
        // key is on.
        return isSwitchOpen("schedule_enable") || LazAliSpeedProvider.getInstance().isSpeed("schedule_enable");
    }

    public static boolean isSwitchOpen(String key) {
        return isSwitchOpen(key, "0");
    }

    public static boolean isSwitchOpen(String key, String defaultValue) {
        try {
            String value = getStringConfig(key, defaultValue);
            return "1".equals(value);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
