package com.global.seller.center.middleware.kit.env;

import android.content.Context;

/**
 * The environment the app talks to (online, pre or daily) and the app's own identity in it.
 */
public interface IEnvProperties {
    boolean isPreEnv();
    boolean isDailyEnv();
    int getAccsEnv();
    int getAnyNetworkEnv();
    int getLocalEnv();
    String getAppKey();
    String getChannel();
    String getDailyDomain();
    String getLazadaDomain();
    String getOnlineDomain();
    String getPreDomain();
    String getProcessName(Context context);
    String getSystemVersion();
    String getTtid();
    int getVersionCode();
    String getVersionName();
    boolean isDebug();
}
