// Stand-in for the user-tracking analytics SDK (no registry serves it): the page being tracked.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private volatile String currentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public String getPageUrl(Object page) {
        return UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page).get("url");
    }
}
