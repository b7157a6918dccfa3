/*
 * Keeps the app's shared runtime settings and services in public static fields, so any code can
 * read them without passing a context around. Values arrive one at a time through the static
 * setters, or in bulk: the nested Builder gathers them with chained with* calls, and apply()
 * pushes them through those setters. The version name, extras, push flag, login and leak
 * interfaces and the current activity are outside the Builder and need their own setters. The
 * post, postDelayed and removeCallbacks helpers go through mainHandler, so they throw
 * NullPointerException until a handler has been set.
 */
package app.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.kit.context.ILeakCanaryInterface;
import com.global.seller.center.middleware.kit.context.ILoginInterface;

import java.util.HashMap;

public class AppContext2 {
    /**
     * Mutable holder for one batch of settings; its fields stay null, false or 0 until a with*
     * call sets them, and nothing reaches AppContext2 until apply() runs.
     */
    public static class Builder {
        public Application application;
        public Context context;
        public String scheme;
        public boolean debug;
        public boolean offline;
        public String host;
        public String appKey;
        public int environmentId;
        public boolean devMode;

        public boolean netLogEnabled;

        public AppInterface appInterface;
        public String secretKey;
        public Handler mainHandler;

        /**
         * Writes all thirteen Builder fields to AppContext2, including ones never set, so applying
         * a Builder without withHost, for example, resets host to null; secretKey lands in
         * signKey.
         */
        public void apply() {
            AppContext2.setApplication(this.application);
            AppContext2.setContext(this.context);
            AppContext2.setMainHandler(this.mainHandler);
            AppContext2.setDebug(this.debug);
            AppContext2.setAppInterface(this.appInterface);
            AppContext2.setOffline(this.offline);
            AppContext2.setScheme(this.scheme);
            AppContext2.setHost(this.host);
            AppContext2.setAppKey(this.appKey);
            AppContext2.setEnvironmentId(this.environmentId);
            AppContext2.setNetLogEnabled(this.netLogEnabled);
            AppContext2.setSecretKey(this.secretKey);
            AppContext2.setDevMode(this.devMode);
        }

        /**
         * Each with* method only stores its argument and returns this, so calls chain, as in new
         * Builder().withDebug(true).withHost(h).apply().
         */
        public Builder withAppInterface(AppInterface appInterface) {
            this.appInterface = appInterface;
            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withDevMode(boolean devMode) {
            this.devMode = devMode;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder withMainHandler(Handler mainHandler) {
            this.mainHandler = mainHandler;
            return this;
        }


        public Builder withHost(String host) {
            this.host = host;
            return this;
        }

        public Builder withScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder withSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder withNetLogEnabled(boolean netLogEnabled) {
            this.netLogEnabled = netLogEnabled;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withEnvironmentId(int environmentId) {
            this.environmentId = environmentId;
            return this;
        }
    }

    public static Application application;
    public static Context context;
    public static String scheme;
    public static String versionName;
    public static String host;
    public static Handler mainHandler;

    /**
     * Written by setSecretKey; read through getSecretKey, which replaces a null or empty value.
     */
    public static String signKey;
    public static boolean debug;
    public static boolean offline;
    public static boolean netLogEnabled;
    public static boolean devMode;
    public static String appKey;
    public static int environmentId;

    public static AppInterface appInterface;
    public static ILeakCanaryInterface leakCanaryInterface;
    public static ILoginInterface loginInterface;

    /**
     * Null until the first putExtra call creates it; getExtra treats the null map as having no
     * entries.
     */
    public static HashMap<String, String> extras;

    /**
     * Holds a strong static reference to the activity until setCurrentActivity replaces it or
     * clearCurrentActivity drops it.
     */
    public static Activity currentActivity;

    public static boolean pushEnabled;

    public static void setDevMode(boolean devMode) {
        AppContext2.devMode = devMode;
    }

    public static void setContext(Context context) {
        AppContext2.context = context;
    }

    public static void setVersionName(String versionName) {
        AppContext2.versionName = versionName;
    }

    public static void setMainHandler(Handler mainHandler) {
        AppContext2.mainHandler = mainHandler;
    }

    public static void setHost(String host) {
        AppContext2.host = host;
    }

    public static void setDebug(boolean debug) {
        AppContext2.debug = debug;
    }

    public static void setOffline(boolean offline) {
        AppContext2.offline = offline;
    }

    public static void setLeakCanaryInterface(ILeakCanaryInterface leakCanaryInterface) {
        AppContext2.leakCanaryInterface = leakCanaryInterface;
    }

    public static void setLoginInterface(ILoginInterface loginInterface) {
        AppContext2.loginInterface = loginInterface;
    }

    public static void setScheme(String scheme) {
        AppContext2.scheme = scheme;
    }

    public static void setSecretKey(String key) {
        signKey = key;
    }

    public static void setNetLogEnabled(boolean enabled) {
        netLogEnabled = enabled;
    }

    public static void setAppKey(String appKey) {
        AppContext2.appKey = appKey;
    }

    public static void setEnvironmentId(int environmentId) {
        AppContext2.environmentId = environmentId;
    }

    public static void setPushEnabled(boolean pushEnabled) {
        AppContext2.pushEnabled = pushEnabled;
    }

    public static void clearCurrentActivity() {
        currentActivity = null;
    }


    /**
     * Removes queued posts of this exact Runnable from mainHandler; needs mainHandler to be set.
     */
    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static AppInterface getAppInterface() {
        return appInterface;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Same value as getVersionName; nothing in the Builder sets it, so it stays null until
     * setVersionName is called.
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Returns null when no extra was ever put, when the key is absent and when null was stored as
     * the value, so these cases can't be told apart here.
     */
    public static String getExtra(String key) {
        return extras != null ? extras.get(key) : null;
    }

    public static String getHost() {
        return host;
    }

    public static ILeakCanaryInterface getLeakCanaryInterface() {
        return leakCanaryInterface;
    }

    public static ILoginInterface getLoginInterface() {
        return loginInterface;
    }

    public static String buildBaseUrl() {
        return scheme + "://" + getHost();
    }

    public static String getScheme() {
        return scheme;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns the fixed literal
     * instead of signKey.
     */
    public static String getSecretKey() {
        return TextUtils.isEmpty(signKey) ? "YOUR_SECRET_KEY" : signKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getEnvironmentId() {
        return environmentId;
    }


    public static boolean isDevMode() {
        return devMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isOffline() {
        return offline;
    }

    public static boolean isNetLogEnabled() {
        return netLogEnabled;
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * Queues the Runnable on mainHandler's looper thread to run on a later turn of its queue, not
     * inline, even when called from that thread.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * delay is in milliseconds, counted by the handler from uptime.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value.
     */
    public static void putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setAppInterface(AppInterface appInterface) {
        AppContext2.appInterface = appInterface;
    }

    public static void setApplication(Application application) {
        AppContext2.application = application;
    }
}
