/*
 * Builds one custom analytics event under the fixed page name Page_Webview. Parameters gather in a
 * map, and commit sends them with the point given to create.
 */
package com.global.seller.center.container;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * A tracking event of the web view page: WebviewPage.create(point).put(k, v).commit().
 */
public class WebviewPage {

    public static final String PAGE = "Page_Webview";

    private final String point;
    private final Map<String, String> params = new HashMap<>();

    private WebviewPage(String point) {
        this.point = point;
    }

    public static WebviewPage create(String point) {
        return new WebviewPage(point);
    }

    public WebviewPage put(String key, Object value) {
        // Values are stored as strings, so null becomes "null"; a repeated key keeps the last
        // value.
        params.put(key, String.valueOf(value));
        return this;
    }

    public WebviewPage addParam(String key, Object value) {
        return put(key, value);
    }

    public void send() {
        commit();
    }

    public void commit() {
        // Each call sends the current map, so committing twice sends the event twice.
        AnalyticsTracker.sendCustomEvent(PAGE, point, null, null, params);
    }
}
