package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.TimeProvider;

/**
 * The message kit's clock: the host's {@link TimeProvider}, else the device clock.
 */
public class TimeStamp {
    public static long getCurrentTimeStamp() {
        TimeProvider provider = ConfigManager.getInstance().getTimeProvider();
        return provider != null ? provider.getCurrentTimeStamp() : System.currentTimeMillis();
    }
}
