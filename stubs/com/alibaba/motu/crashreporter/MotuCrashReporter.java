// Stand-in for the crash reporting SDK (no registry serves it). Crashes are not caught or uploaded here: the reporter keeps its settings and writes them to the log.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private volatile IUTCrashCaughtListener crashCaughtListener;
    private volatile String userNick;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public boolean enable(Context context, String appId, String appKey, String appVersion, String channel,
            String userNick, ReporterConfigure configure) {
        this.userNick = userNick;
        Log.i("MotuCrashReporter", "enabled " + appId + " " + appVersion + " " + channel);
        return true;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        crashCaughtListener = listener;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
