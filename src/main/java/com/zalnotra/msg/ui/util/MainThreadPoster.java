package com.zalnotra.msg.ui.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
