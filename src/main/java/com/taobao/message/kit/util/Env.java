/*
 * Static accessors for environment values supplied by the EnvParamsProvider registered with the
 * ConfigManager singleton. Most getters look the provider up, return a fallback when none is
 * registered (false, null, 0, or a page size of 15), and otherwise forward the call to the
 * provider. getType is the exception: it reads the env type from ConfigManager directly and has no
 * fallback. Callers can therefore run before a provider is set, but they then get default values
 * rather than real environment data.
 */
package com.taobao.message.kit.util;

import android.app.Application;
import android.content.Context;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;

/**
 * 环境相关
 *
 */

public class Env {


    public static boolean isSeller() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // With no provider, the app is treated as not a seller.
        if (envParamsProvider == null) return false;

        return ConfigManager.getInstance().getEnvParamsProvider().isSeller();
    }

    public static Application getApplication(){
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // Null here means no provider has been registered yet.
        if (envParamsProvider == null) return null;
        return ConfigManager.getInstance().getEnvParamsProvider().getApplication();
    }

    private static EnvParamsProvider getEnvParamsProvider() {
        return ConfigManager.getInstance().getEnvParamsProvider();
    }

    /**
     * Needs no provider, so it never falls back to a default.
     */
    public static int getType(){
        return ConfigManager.getInstance().getEnvType();
    }

    public static long getBizCode() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // Zero is the fallback biz code when no provider is registered.
        if (envParamsProvider == null) return 0;
        return ConfigManager.getInstance().getEnvParamsProvider().getBizCode();
    }

    public static String getMtopAccessToken() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // The token, key, app key and TTID getters all return null until a provider exists.
        if (envParamsProvider == null) return null;
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken();
    }

    public static String getMtopAccessKey() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        if (envParamsProvider == null) return null;
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey();
    }

    public static String getAppKey() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        if (envParamsProvider == null) return null;
        return ConfigManager.getInstance().getEnvParamsProvider().getAppKey();
    }

    public static boolean isAppBackground() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // Without a provider, the app is reported as in the foreground.
        if (envParamsProvider == null) return false;
        return ConfigManager.getInstance().getEnvParamsProvider().isAppBackGround();
    }

    public static String getTTID() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        if (envParamsProvider == null) return null;
        return ConfigManager.getInstance().getEnvParamsProvider().getTTID();
    }

    public static boolean isDebuggerConnected(){
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        // Debugger and debug checks both default to false without a provider.
        if (envParamsProvider == null) return false;
        return ConfigManager.getInstance().getEnvParamsProvider().isDebuggerConnected();
    }

    public static boolean isDebug() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        if (envParamsProvider == null) return false;
        return ConfigManager.getInstance().getEnvParamsProvider().isDebug();
    }

    public static int pageSize() {
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            // 15 is the default page size used until a provider is registered.
            return 15;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().pageSize();
    }

    public static Context getLocalApplication() {
        EnvParamsProvider envParamsProvider = getEnvParamsProvider();
        if (envParamsProvider == null) return null;
        // Returns the provider's local context, or null without a provider.
        return ConfigManager.getInstance().getEnvParamsProvider().getLocalContext();
    }
}
