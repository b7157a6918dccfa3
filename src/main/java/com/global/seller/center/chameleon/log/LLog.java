/*
 * Static facade over TLog with two global switches. The d, e, i, v and w methods forward only when
 * sEnable (on by default) and sTlogInited (off by default) are both true, so nothing is written
 * until setTlogInited(true) is called. The three-argument d, i and v fold the stack trace text
 * into the message, whereas e and w hand the throwable itself to TLog.
 */
package com.global.seller.center.chameleon.log;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class LLog {
    /**
     * Master switch; turning it off silences all forwarding methods regardless of TLog state.
     */
    private static boolean sEnable = true;
    /**
     * Must be set once TLog is ready; until then the forwarding methods drop their messages.
     */
    private static boolean sTlogInited = false;

    public static void d(String tag, String msg) {
        if (isLoggable() && isTlogInited()) {
            TLog.logd(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            // Example: msg "load" and an exception become "load:" followed by the exception's
            // stack trace text.
            TLog.logd(tag, String.format("%s:%s", msg, Log.getStackTraceString(e)));
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable() && isTlogInited()) {
            TLog.loge(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            TLog.loge(tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable() && isTlogInited()) {
            TLog.logi(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            TLog.logi(tag, String.format("%s:%s", msg, Log.getStackTraceString(e)));
        }
    }

    public static void setEnable(boolean enable) {
        LLog.sEnable = enable;
    }

    public static void setTlogInited(boolean tlogInited) {
        LLog.sTlogInited = tlogInited;
    }

    public static void v(String tag, String msg) {
        if (isLoggable() && isTlogInited()) {
            TLog.logv(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            TLog.logv(tag, String.format("%s:%s", msg, Log.getStackTraceString(e)));
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable() && isTlogInited()) {
            TLog.logw(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            TLog.logw(tag, msg, e);
        }
    }

    public static void w(String tag, Throwable e) {
        if (isLoggable() && isTlogInited()) {
            // Passes an empty message so only the throwable's details are recorded.
            TLog.logw(tag, "", e);
        }
    }

    /**
     * Log出错信息(What a Terrible Failure)
     */
    public static void wtf(String tag, String msg) {
        if (isLoggable()) {

        }
    }

    /**
     * Log出错信息(What a Terrible Failure)
     */
    public static void wtf(String tag, Throwable t) {
        if (isLoggable()) {
        }
    }

    /**
     * Log出错信息(What a Terrible Failure)
     */
    public static void wtf(String tag, String msg, Throwable t) {
        if (isLoggable()) {
        }
    }

    /**
     * Reports only sEnable; the forwarding methods also check isTlogInited before anything reaches
     * TLog.
     */
    public static boolean isLoggable() {
        return sEnable;
    }

    public static boolean isTlogInited() {
        return sTlogInited;
    }
}
