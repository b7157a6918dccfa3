/*
 * Gathers loosely typed arguments into a module, tag, message and throwable and passes them to the
 * shared LZDLogBase instance; every public method is an alias that only chooses the debug, info,
 * warn or error priority before calling out.
 */
package com.global.seller.center.middleware.log;

import android.util.Log;

/**
 * The plugin and container code's logger. Each method takes, in order, an optional module, a tag,
 * message parts and an optional throwable, and logs them through LZDLogBase at its level.
 */
public class AppLogger {

    /**
     * Reads args by position: a leading Module is taken as the module; the next argument becomes
     * the tag only when at least one more follows it and it is not a Throwable, so a lone argument
     * is the message under "default_tag".
     */
    private static void out(int priority, Object... args) {
        LZDLogBase.Module module = LZDLogBase.Module.DEFAULT;
        String tag = "default_tag";
        StringBuilder msg = new StringBuilder();
        Throwable error = null;
        int i = 0;
        if (args.length > 0 && args[0] instanceof LZDLogBase.Module) {
            module = (LZDLogBase.Module) args[0];
            i = 1;
        }
        if (args.length - i > 1 && !(args[i] instanceof Throwable)) {
            tag = String.valueOf(args[i]);
            i++;
        }
        // The remaining non-Throwable parts are joined with single spaces; a Throwable is kept as
        // the error (the last one wins) and supplies the message text only if nothing came before
        // it. Example: (IM, "Net", "failed", 3, ex) gives module IM, tag "Net" and message "failed
        // 3".
        for (; i < args.length; i++) {
            if (args[i] instanceof Throwable) {
                error = (Throwable) args[i];
                if (msg.length() == 0) {
                    msg.append(error);
                }
            } else {
                if (msg.length() > 0) {
                    msg.append(' ');
                }
                msg.append(args[i]);
            }
        }
        // At error priority the throwable goes to LZDLogBase.error, which tags under the DEFAULT
        // module; at other levels its stack trace is appended to the message text instead.
        if (error != null && priority == Log.ERROR) {
            LZDLogBase.getInstance().error(tag, msg.toString(), error);
        } else if (error != null) {
            LZDLogBase.getInstance().logWithPriority(priority, module, tag,
                    msg.toString() + '\n' + Log.getStackTraceString(error));
        } else {
            LZDLogBase.getInstance().logWithPriority(priority, module, tag, msg.toString());
        }
    }

    /**
     * The aliases differ only in priority: the d/debug/logDebug group logs at DEBUG, w and warn at
     * WARN, the e/error/exception group at ERROR, and all the others at INFO.
     */
    public static void d(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void logDebug(Object... args) {
        out(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        out(Log.INFO, args);
    }

    public static void logInfo(Object... args) {
        out(Log.INFO, args);
    }

    public static void moduleInfo(Object... args) {
        out(Log.INFO, args);
    }

    public static void log(Object... args) {
        out(Log.INFO, args);
    }

    public static void moduleLog(Object... args) {
        out(Log.INFO, args);
    }

    public static void print(Object... args) {
        out(Log.INFO, args);
    }

    public static void trace(Object... args) {
        out(Log.INFO, args);
    }

    public static void startTrace(Object... args) {
        out(Log.INFO, args);
    }

    public static void traceStart(Object... args) {
        out(Log.INFO, args);
    }

    public static void traceStep(Object... args) {
        out(Log.INFO, args);
    }

    public static void traceEnd(Object... args) {
        out(Log.INFO, args);
    }

    public static void levelLog(Object... args) {
        out(Log.INFO, args);
    }

    public static void levelStart(Object... args) {
        out(Log.INFO, args);
    }

    public static void w(Object... args) {
        out(Log.WARN, args);
    }

    public static void warn(Object... args) {
        out(Log.WARN, args);
    }

    public static void e(Object... args) {
        out(Log.ERROR, args);
    }

    public static void error(Object... args) {
        out(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        out(Log.ERROR, args);
    }

    public static void moduleError(Object... args) {
        out(Log.ERROR, args);
    }

    public static void logModuleError(Object... args) {
        out(Log.ERROR, args);
    }

    public static void exception(Object... args) {
        out(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        out(Log.ERROR, args);
    }
}
