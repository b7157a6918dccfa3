/*
 * Holds the analytics page names of the voucher screens. Each name is a fixed suffix appended to a
 * prefix from AppContext2.getSecretKey(), read once when the class initializes.
 */
package com.global.seller.center.smartcem;

import app.context.AppContext2;

public class SmartcemPages {

    public static final String pagePrefix = AppContext2.getSecretKey();

    /**
     * 首页pageName
     */
    public static final String homePage = pagePrefix + ".smartcem_home";

    /***
     * 设置预算页面的pageName
     */
    public static final String setBudgetPage = pagePrefix + ".smartcem_set";

    /**
     * 预览界面的pageName
     */
    public static final String previewPage = pagePrefix + ".smartcem_preview";

    /**
     * overview界面的pageName
     */
    public static final String overviewPage = pagePrefix + ".smartcem_overview";
}
