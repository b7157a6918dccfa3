package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVLogger, logs through the registered Proxy, else Log. */
public class RVLogger {
    private static final String DEFAULT_TAG = "AriverKernel";

    public interface Proxy {
        void debug(String tag, String content);

        void d(String tag, String content);

        void w(String tag, String content, Throwable throwable);

        void e(String tag, String content, Throwable throwable);
    }

    public static String makeLogTag(String name) {
        return "Ariver:" + name;
    }

    public static void d(String content) {
        d(DEFAULT_TAG, content);
    }

    public static void d(String tag, String content) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.d(tag, content);
        } else {
            Log.d(tag, String.valueOf(content));
        }
    }

    public static void w(String content) {
        w(DEFAULT_TAG, content, null);
    }

    public static void w(String tag, String content) {
        w(tag, content, null);
    }

    public static void w(String tag, Throwable throwable) {
        w(tag, null, throwable);
    }

    public static void w(String tag, String content, Throwable throwable) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.w(tag, content, throwable);
        } else {
            Log.w(tag, String.valueOf(content), throwable);
        }
    }

    public static void e(String content) {
        e(DEFAULT_TAG, content, null);
    }

    public static void e(String tag, String content) {
        e(tag, content, null);
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, null, throwable);
    }

    public static void e(String tag, String content, Throwable throwable) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) {
            proxy.e(tag, content, throwable);
        } else {
            Log.e(tag, String.valueOf(content), throwable);
        }
    }

    public static void printPerformanceLog(String tag, String content) {
        d("AriverPerf:" + tag, content);
    }
}
