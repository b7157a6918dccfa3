/*
 * Holds the dot-separated SPM strings passed to AnalyticsTracker, which all share one leading
 * segment followed by page segments. Every name ending in "Prefix" ends with a dot, so callers
 * append an id or URL directly.
 */
package com.global.seller.center.home;

import app.context.AppContext2;

/**
 * Every value is fixed once, when the class loads, from AppContext2.getSecretKey(). A later prefix
 * change is not picked up.
 */
public class SpmConstants {

    public static final String baseScheme = AppContext2.getSecretKey();

    public static final String bindingPhone = baseScheme + ".bindingphone";
    public static final String realTimeDashboard = baseScheme + ".realTime_dashboard";

    public static final String page12154872 = baseScheme + ".12154872";
    public static final String page12154947 = baseScheme + ".12154947";
    public static final String page12154950 = baseScheme + ".12154950";

    public static final String homepage = baseScheme + ".homepage";
    /**
     * homepageRoot is the same string as homepage.
     */
    public static final String homepageRoot = homepage;

    public static final String todoList = homepage + ".todolist.1";
    public static final String dataPrefix = homepage + ".data.";
    public static final String functionPrefix = homepage + ".function.";
    public static final String dashboardPrefix = homepage + ".dashboard.";
    public static final String campaignsPrefix = homepage + ".campaigns.";
    public static final String commonDashboardPrefix = homepage + ".common.dashboard.";
    public static final String bannerPage = homepage + ".banner";
    public static final String achievementsPrefix = homepage + ".achievements.";

    /*homepagev2*/
    public static final String homepageV2 = baseScheme + ".homepagev2";
    /**
     * For example, bannerPrefix plus banner id 7 gives the homepageV2 value followed by
     * ".banner.7".
     */
    public static final String bannerPrefix = homepageV2 + ".banner.";
    public static final String campaignsMore = homepageV2 + ".campaigns.more";
    /**
     * This prefix shares ".campaigns." with campaignsMore, so a campaign whose businessId is
     * "more" yields the same string as campaignsMore.
     */
    public static final String v2CampaignsPrefix = homepageV2 + ".campaigns.";

    /*tools*/
    public static final String toolsPage = baseScheme + ".tools";

    public static final String VOUCHER_SEARCH = baseScheme + ".voucher_search";
}
