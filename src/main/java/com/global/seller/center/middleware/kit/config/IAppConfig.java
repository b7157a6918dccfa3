/*
 * Each method answers one flavour-specific question: which features exist, which settings page
 * applies, which tutorial screens and default countries to use, and whether countries load from
 * the network.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.List;

/**
 * App-wide switches and lists that differ between the app's flavours.
 */
public interface IAppConfig {
    String getActivityAlias(String activityFullName);
    String getProjectName();
    boolean isHttps();
    int[] getTutorials();
    List<String> getDefaultCountryList();
    boolean loadCountryFromNet();
    boolean isUseLoginSdk();
    boolean hasIM();
    boolean hasQa();
    boolean isLazadaWallet();
    boolean isDarazSettingPage();
    boolean isLazadaSettingPage();
    boolean isTaiwanSettingPage();
    boolean getLanguageByCode();
}
