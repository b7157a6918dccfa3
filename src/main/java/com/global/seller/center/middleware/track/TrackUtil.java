/*
 * Forwards page, click, event and monitoring calls to AnalyticsTracker; many public methods are
 * aliases that make the same call. The page calls that take an activity track a live screen, while
 * the overloads that take only a page name and spm send an exposure event instead.
 */
package com.global.seller.center.middleware.track;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Page and click tracking for the login and plugin screens, sent through AnalyticsTracker.
 */
public class TrackUtil {

    /**
     * Uses the activity's simple class name as the page name, so a LoginActivity is tracked as
     * "LoginActivity".
     */
    public static void init(Activity activity) {
        AnalyticsTracker.pageAppear(activity, activity.getClass().getSimpleName());
    }

    public static void onPageCreated(Activity activity) {
        init(activity);
    }

    public static void trackPageStart(Activity activity, String pageName) {
        AnalyticsTracker.pageAppear(activity, pageName);
    }

    public static void onPageAppear(Activity activity, String pageName) {
        AnalyticsTracker.pageAppear(activity, pageName);
    }

    /**
     * Unlike the two-argument overload, this one switches page with an spm and parameters;
     * trackPageAppear, trackPageAppearWithActivity and trackPage with an activity make the same
     * call.
     */
    public static void onPageAppear(Activity activity, String pageName, String spm, Map<String, ?> params) {
        AnalyticsTracker.switchPage(activity, pageName, spm, params);
    }

    public static void trackPageAppear(Activity activity, String pageName, String spm, Map<String, ?> params) {
        AnalyticsTracker.switchPage(activity, pageName, spm, params);
    }

    public static void trackPageAppearWithActivity(Activity activity, String pageName, String spm, Map<String, ?> params) {
        AnalyticsTracker.switchPage(activity, pageName, spm, params);
    }

    public static void trackPage(Activity activity, String pageName, String spm, Map<String, ?> params) {
        AnalyticsTracker.switchPage(activity, pageName, spm, params);
    }

    /**
     * Updates the current page's spm and params first, then switches page with the same values.
     */
    public static void updatePageName(Activity activity, String pageName, String spm, Map<String, ?> params) {
        AnalyticsTracker.updatePageProperties(activity, spm, params);
        AnalyticsTracker.switchPage(activity, pageName, spm, params);
    }

    /**
     * A page seen without its activity at hand: an exposure event.
     */
    public static void trackPageAppear(String pageName, String spm) {
        AnalyticsTracker.sendExposureEvent(pageName, spm);
    }

    public static void trackPage(String pageName, String spm) {
        AnalyticsTracker.sendExposureEvent(pageName, spm);
    }

    public static void trackPageExpose(String pageName, String spm) {
        AnalyticsTracker.sendExposureEvent(pageName, spm);
    }

    /**
     * trackPageEnd and onPageDisappear make the same onPageDisappear call for the activity.
     */
    public static void trackPageEnd(Activity activity) {
        AnalyticsTracker.onPageDisappear(activity);
    }

    public static void onPageDisappear(Activity activity) {
        AnalyticsTracker.onPageDisappear(activity);
    }

    public static void trackClick(String pageName, String controlName) {
        AnalyticsTracker.trackClick(pageName, controlName);
    }

    public static void onControlClick(String pageName, String controlName) {
        AnalyticsTracker.trackClick(pageName, controlName);
    }

    /**
     * Only commitClick carries parameters; trackClick and onControlClick send the page and control
     * name alone.
     */
    public static void commitClick(String pageName, String controlName, Map<String, ?> params) {
        AnalyticsTracker.trackClick(pageName, controlName, params);
    }

    public static void trackEvent(String pageName, String event) {
        AnalyticsTracker.trackEvent(pageName, event);
    }

    public static void trackEvent(String pageName, String event, Map<String, ?> params) {
        AnalyticsTracker.trackEventWithParams(pageName, event, params);
    }

    /**
     * Sends a custom event with the tracker's three remaining arguments left null.
     */
    public static void trackCustomEvent(String pageName, String event) {
        AnalyticsTracker.sendCustomEvent(pageName, event, null, null, null);
    }

    public static void trackSpmClick(String spm, Map<String, ?> params) {
        AnalyticsTracker.trackSpmClick(spm, params);
    }

    /**
     * Properties the next page is tracked with.
     */
    public static void updateNextPage(String spm, Map<String, ?> params) {
        // Call this before the next page appears, since the values are set for that page rather
        // than for the current one.
        AnalyticsTracker.setNextPageProperties(spm, params);
    }

    /**
     * Commits one monitoring record of dimension and measure values for a module and point.
     */
    public static void reportEvent(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        AnalyticsTracker.commitMonitorStat(module, point, dimensions, measures);
    }

    /**
     * Registers the monitoring point's measures and dimensions with the tracker, rather than
     * committing values as reportEvent does.
     */
    public static void reportPerformance(String module, String point, List<?> measures, Object dimensions) {
        AnalyticsTracker.registerMonitor(module, point, measures, dimensions);
    }
}
