package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExecutorUtils, runs work on RVExecutorService's executors. */
public class ExecutorUtils {
    private static Handler sMainHandler;

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
    }

    /** Runs on the calling thread when that is not the main thread, else on the executor of the type. */
    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            execute(type, runnable);
        } else {
            runnable.run();
        }
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler().postDelayed(runnable, delayMillis);
        }
    }
}
