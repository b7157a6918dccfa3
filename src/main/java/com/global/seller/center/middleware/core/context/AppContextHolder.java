/*
 * Passes the application's context, debug flag, scheme, host, login and current activity through
 * to AppContext2 and ProcessUtils2, often under two names for one call. It also keeps a flag for
 * the plugin container's set-up and a handler bound to the main looper for running work on the
 * main thread.
 */
package com.global.seller.center.middleware.core.context;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.kit.context.ILoginInterface;

import app.context.AppContext2;
import device.util.ProcessUtils2;

/**
 * The application's context and state (AppContext2), under the names the plugin and login code
 * use.
 */
public class AppContextHolder {

    /**
     * Whether the plugin container has finished its set-up.
     */
    public static class InitStatus {
        /**
         * Volatile, so a flag set on one thread is seen by readers on other threads.
         */
        private volatile boolean finished;

        public boolean isFinishInitialization() {
            return finished;
        }

        public void setFinishInitialization(boolean finished) {
            this.finished = finished;
        }
    }

    private static final InitStatus INIT_STATUS = new InitStatus();
    /**
     * Bound to the main looper when the class loads, so posts always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AppContext2.getContext();
    }

    public static Context getAppContext() {
        return AppContext2.getApplication();
    }

    /**
     * The tracking SPM-A value; read as the feed screens read their SPM_A.
     */
    public static String getSpmA() {
        return AppContext2.getSecretKey();
    }

    public static boolean isDebug() {
        return AppContext2.isDebug();
    }

    /**
     * Reads the same flag as isDebug.
     */
    public static boolean isDebugMode() {
        return AppContext2.isDebug();
    }

    public static boolean isMainProcess() {
        return ProcessUtils2.isMainProcess();
    }

    public static String scheme() {
        return AppContext2.getScheme();
    }

    public static String host() {
        return AppContext2.getHost();
    }

    public static ILoginInterface getAccount() {
        return AppContext2.getLoginInterface();
    }

    public static boolean isLoggedIn() {
        ILoginInterface login = AppContext2.getLoginInterface();
        // Reads as not signed in when no login interface is registered, rather than failing on
        // null.
        return login != null && login.isLogin();
    }

    public static AppInterface getInstance() {
        return AppContext2.getAppInterface();
    }

    /**
     * Returns the same object as getInstance.
     */
    public static AppInterface getActivityMonitor() {
        return AppContext2.getAppInterface();
    }

    public static Activity getTopActivity() {
        return AppContext2.getAppInterface().getTopActivity();
    }

    public static void setCurrent(Activity activity) {
        AppContext2.setCurrentActivity(activity);
    }

    public static void clear() {
        AppContext2.clearCurrentActivity();
    }

    public static InitStatus getInitStatus() {
        return INIT_STATUS;
    }

    /**
     * Runs now when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Compares the calling thread's looper with the main one; on the main thread the runnable
        // runs right away and has finished before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From any other thread it is queued and runs later on the main thread.
            MAIN.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even when called on the main thread, so the runnable never runs inside
        // this call.
        MAIN.postDelayed(runnable, delayMillis);
    }
}
