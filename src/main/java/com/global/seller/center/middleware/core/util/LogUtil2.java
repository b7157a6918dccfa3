package com.global.seller.center.middleware.core.util;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * Debug and info lines for the login and plugin code: (message) or (tag, message).
 */
public class LogUtil2 {

    public static void d(Object... args) {
        AppLogger.debug(args);
    }

    public static void debug(Object... args) {
        AppLogger.debug(args);
    }

    public static void logDebug(Object... args) {
        AppLogger.debug(args);
    }

    public static void info(Object... args) {
        AppLogger.info(args);
    }

    public static void e(Object... args) {
        AppLogger.error(args);
    }
}
