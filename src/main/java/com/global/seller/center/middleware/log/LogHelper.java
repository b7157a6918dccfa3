/*
 * Static front for logging in which each method forwards to the LZDLogBase singleton. The shorter
 * overloads fill in LZDLogBase.Module.DEFAULT and the literal tag "default_tag" before forwarding.
 * The WithTag variants pass a parent tag and a child tag instead of a module. Most levels go to
 * the LZDLogBase method of the same name, but moduleError and logModule both go through
 * logWithPriority at android.util.Log.ERROR. No state is kept in this class.
 */
package com.global.seller.center.middleware.log;

import android.text.TextUtils;

public class LogHelper {
    /**
     * The shorter debug overloads below do not call this method; each calls LZDLogBase.debug
     * directly with DEFAULT filled in.
     */
    public static void debug(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().debug(module, tag, msg);
    }

    public static void debug(String msg) {
        // With only a message, the module becomes DEFAULT and the tag the fixed string
        // "default_tag". The one-argument info, warn, verbose and trace forms do the same.
        LZDLogBase.getInstance().debug(LZDLogBase.Module.DEFAULT, "default_tag", msg);
    }

    public static void debug(String tag, String msg) {
        // The module is fixed to DEFAULT; only the tag comes from the caller.
        LZDLogBase.getInstance().debug(LZDLogBase.Module.DEFAULT, tag, msg);
        int maxLogSize = 1500;
        if (!TextUtils.isEmpty(msg) && msg.length() > maxLogSize) {
            int total = msg.length();
            int count = 0;
            while (total > 0) {
                int length = Math.min(total, maxLogSize);
                String content = msg.substring(count, count + length);
                count += length;
                total -= length;
            }
        }
    }

    public static void debugWithTag(String tag, String childTag, String msg) {
        // Forwards the parent tag and child tag as given, with no module involved.
        LZDLogBase.getInstance().debugWithTag(tag, childTag, msg);
        int maxLogSize = 1500;
        if (!TextUtils.isEmpty(msg) && msg.length() > maxLogSize) {
            int total = msg.length();
            int count = 0;
            while (total > 0) {
                int length = Math.min(total, maxLogSize);
                String content = msg.substring(count, count + length);
                count += length;
                total -= length;
            }
        }
    }

    public static void info(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().info(module, tag, msg);
    }

    public static void info(String msg) {
        LZDLogBase.getInstance().info(LZDLogBase.Module.DEFAULT, "default_tag", msg);
    }

    public static void info(String tag, String msg) {
        LZDLogBase.getInstance().info(LZDLogBase.Module.DEFAULT, tag, msg);
    }

    public static void infoWithTag(String tag, String childTag, String msg) {
        LZDLogBase.getInstance().infoWithTag(tag, childTag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        // Tag, message and throwable pass through unchanged; the two-argument overload below shows
        // that tr may be null here.
        LZDLogBase.getInstance().error(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        // Same as the three-argument form, with null passed for the throwable.
        LZDLogBase.getInstance().error(tag, msg, null);
    }

    public static void error(String tag, Throwable tr) {
        // Unlike the other error overloads, this calls the LZDLogBase form that takes a module,
        // fixed to DEFAULT. It passes the throwable with no message text.
        LZDLogBase.getInstance().error(LZDLogBase.Module.DEFAULT, tag, tr);
    }

    public static void warn(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().warn(module, tag, msg);
    }

    public static void warn(String msg) {
        LZDLogBase.getInstance().warn(LZDLogBase.Module.DEFAULT, "default_tag", msg);
    }

    public static void warn(String tag, String msg) {
        LZDLogBase.getInstance().warn(LZDLogBase.Module.DEFAULT, tag, msg);
    }
    public static void warnWithTag(String tag, String childTag, String msg) {
        LZDLogBase.getInstance().warnWithTag(tag, childTag, msg);
    }

    /**
     * 带优先级的日志
     *
     * @param logPriority 日志优先级
     * @param module      模块
     * @param tag         目标
     * @param msg         日志内容
     */
    public static void moduleError(LZDLogBase.Module module, String tag, String msg) {
        // The priority is the Android constant Log.ERROR, so this matches calling logWithPriority
        // with that value directly.
        logWithPriority(android.util.Log.ERROR, module, tag, msg);
    }

    public static void logModule(LZDLogBase.Module module, String tag, String msg) {
        // Alias of moduleError, so despite its neutral name every call is logged at ERROR
        // priority.
        moduleError(module, tag, msg);
    }

    public static void logWithPriority(int logPriority, LZDLogBase.Module module, String tag, String msg) {
        // moduleError passes android.util.Log.ERROR here; any value is forwarded without a check.
        LZDLogBase.getInstance().logWithPriority(logPriority, module, tag, msg);
    }

    /**
     * 带优先级的日志
     *
     * @param logPriority
     * @param msg
     */
    public static void log(int logPriority, String msg) {
        // Only a priority and a message are supplied; no module or tag is given from this side.
        LZDLogBase.getInstance().log(logPriority, msg);
    }

    /**
     * 详细日志
     *
     * @param module
     * @param tag
     * @param msg
     */
    public static void verbose(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().verbose(module, tag, msg);
    }

    /**
     * 详细日志
     *
     * @param msg
     */
    public static void verbose(String msg) {
        LZDLogBase.getInstance().verbose(LZDLogBase.Module.DEFAULT, "default_tag", msg);
    }

    /**
     * 详细日志
     *
     * @param tag
     * @param msg
     */
    public static void verbose(String tag, String msg) {
        LZDLogBase.getInstance().verbose(LZDLogBase.Module.DEFAULT, tag, msg);
    }

    public static void verboseWithTag(String tag, String childTag, String msg) {
        LZDLogBase.getInstance().verboseWithTag(tag, childTag, msg);
    }

    /**
     * trace日志
     *
     * @param module
     * @param tag
     * @param msg
     */
    public static void trace(LZDLogBase.Module module, String tag, String msg) {
        LZDLogBase.getInstance().trace(module, tag, msg);
    }

    /**
     * trace 日志
     *
     * @param msg
     */
    public static void trace(String msg) {
        LZDLogBase.getInstance().trace(LZDLogBase.Module.DEFAULT, "default_tag", msg);
    }

    /**
     * trace日志
     *
     * @param tag
     * @param msg
     */
    public static void trace(String tag, String msg) {
        LZDLogBase.getInstance().trace(LZDLogBase.Module.DEFAULT, tag, msg);
    }

    public static void traceWithTag(String tag, String childTag, String msg) {
        LZDLogBase.getInstance().traceWithTag(tag, childTag, msg);
    }
}
