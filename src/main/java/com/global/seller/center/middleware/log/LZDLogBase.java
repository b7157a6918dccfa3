/*
 * Provides the single logger instance: every method builds a combined tag, maps its level, writes
 * the line to the Android system log and, when a log widget instance exists, also records it
 * there. A volatile debug flag decides whether the widget may be started.
 */
package com.global.seller.center.middleware.log;

import android.util.Log;

import com.global.seller.center.middleware.log.widget.LogWidgetTool;
import com.taobao.tao.log.LogLevel;

/**
 * The app's logger: each line goes to the system log under "module_tag" and, while the debug
 * log widget is open, to the widget.
 */
public class LZDLogBase {

    public enum Module {
        DEFAULT, QAP, HOME, IM, AGOO, MESSAGES
    }

    private static final LZDLogBase INSTANCE = new LZDLogBase();

    /**
     * Marked volatile so that a flag set by startDebugMode on one thread is seen on others;
     * nothing here clears it.
     */
    private volatile boolean debugMode;

    public static LZDLogBase getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void startDebugMode() {
        debugMode = true;
    }

    /**
     * Does nothing until startDebugMode has been called.
     */
    public void startLogWidget() {
        if (debugMode) {
            LogWidgetTool.getInstance();
        }
    }

    public void closeDebugWidget() {
        if (LogWidgetTool.instance != null) {
            LogWidgetTool.instance.destroy();
        }
    }

    /**
     * A null module falls back to DEFAULT, so (IM, "Net") gives "IM_Net" and (null, "Net") gives
     * "DEFAULT_Net".
     */
    private static String tag(Module module, String tag) {
        return (module == null ? Module.DEFAULT : module).name() + "_" + tag;
    }

    private static String tag(String tag, String childTag) {
        return tag + "_" + childTag;
    }

    /**
     * Log.ERROR and Log.ASSERT reach the default branch and map to E; an unlisted value at or
     * below WARN, such as 0, maps to V.
     */
    private static LogLevel level(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return LogLevel.V;
            case Log.DEBUG:
                return LogLevel.D;
            case Log.INFO:
                return LogLevel.I;
            case Log.WARN:
                return LogLevel.W;
            default:
                return priority > Log.WARN ? LogLevel.E : LogLevel.V;
        }
    }

    /**
     * Converts the level back to an Android priority; the stack trace goes only to the system log,
     * while the widget gets "tag: message" without it. A null msg is printed as "null".
     */
    private static void out(LogLevel level, String tag, String msg, Throwable tr) {
        String text = String.valueOf(msg);
        int priority = level == LogLevel.V ? Log.VERBOSE : level == LogLevel.D ? Log.DEBUG
                : level == LogLevel.I ? Log.INFO : level == LogLevel.W ? Log.WARN : Log.ERROR;
        Log.println(priority, tag, tr == null ? text : text + '\n' + Log.getStackTraceString(tr));
        // The static instance is read once so that the null check and the recordLog call use the
        // same object.
        LogWidgetTool widget = LogWidgetTool.instance;
        if (widget != null) {
            widget.recordLog(level, tag + ": " + text);
        }
    }

    public void verbose(Module module, String tag, String msg) {
        out(LogLevel.V, tag(module, tag), msg, null);
    }

    public void debug(Module module, String tag, String msg) {
        out(LogLevel.D, tag(module, tag), msg, null);
    }

    public void info(Module module, String tag, String msg) {
        out(LogLevel.I, tag(module, tag), msg, null);
    }

    public void warn(Module module, String tag, String msg) {
        out(LogLevel.W, tag(module, tag), msg, null);
    }

    public void trace(Module module, String tag, String msg) {
        out(LogLevel.I, tag(module, tag), msg, null);
    }

    public void error(String tag, String msg, Throwable tr) {
        out(LogLevel.E, tag(Module.DEFAULT, tag), msg, tr);
    }

    /**
     * Uses the throwable's toString as the message text.
     */
    public void error(Module module, String tag, Throwable tr) {
        out(LogLevel.E, tag(module, tag), String.valueOf(tr), tr);
    }

    public void verboseWithTag(String tag, String childTag, String msg) {
        out(LogLevel.V, tag(tag, childTag), msg, null);
    }

    public void debugWithTag(String tag, String childTag, String msg) {
        out(LogLevel.D, tag(tag, childTag), msg, null);
    }

    public void infoWithTag(String tag, String childTag, String msg) {
        out(LogLevel.I, tag(tag, childTag), msg, null);
    }

    public void warnWithTag(String tag, String childTag, String msg) {
        out(LogLevel.W, tag(tag, childTag), msg, null);
    }

    public void traceWithTag(String tag, String childTag, String msg) {
        out(LogLevel.I, tag(tag, childTag), msg, null);
    }

    public void logWithPriority(int logPriority, Module module, String tag, String msg) {
        out(level(logPriority), tag(module, tag), msg, null);
    }

    /**
     * Writes under the fixed tag "DEFAULT_default_tag".
     */
    public void log(int logPriority, String msg) {
        out(level(logPriority), tag(Module.DEFAULT, "default_tag"), msg, null);
    }
}
