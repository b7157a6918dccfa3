package com.taobao.message.kit.util;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LogProvider;

/**
 * Logging of the message kit: hands each line to the host's {@link LogProvider}, or to android's Log
 * when the host has set none.
 */
public class MessageLog {
    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int DEBUG = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    public static void v(String tag, Object... msgs) {
        print(VERBOSE, tag, null, msgs);
    }

    public static void d(String tag, Object... msgs) {
        print(DEBUG, tag, null, msgs);
    }

    public static void i(String tag, Object... msgs) {
        print(INFO, tag, null, msgs);
    }

    public static void w(String tag, Object... msgs) {
        print(WARN, tag, null, msgs);
    }

    public static void e(String tag, Object... msgs) {
        print(ERROR, tag, null, msgs);
    }

    public static void e(String tag, Throwable t, Object... msgs) {
        print(ERROR, tag, t, msgs);
    }

    /** An android {@link Log} level: VERBOSE and DEBUG go out as debug, INFO as info, WARN as warn, the rest as error. */
    public static void log(int androidLevel, String tag, Object... msgs) {
        int level = androidLevel <= Log.DEBUG ? DEBUG : androidLevel == Log.INFO ? INFO : androidLevel == Log.WARN ? WARN : ERROR;
        print(level, tag, null, msgs);
    }

    private static void print(int level, String tag, Throwable t, Object... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object m : msgs) {
                sb.append(m);
            }
        }
        if (t != null) {
            sb.append(sb.length() > 0 ? "\n" : "").append(Log.getStackTraceString(t));
        }
        String msg = sb.toString();
        LogProvider provider = ConfigManager.getInstance().getLogAdapter();
        if (provider != null) {
            provider.log(level, tag, msg);
            return;
        }
        switch (level) {
            case ERROR: Log.e(tag, msg); break;
            case WARN: Log.w(tag, msg); break;
            case INFO: Log.i(tag, msg); break;
            default: Log.d(tag, msg);
        }
    }
}
