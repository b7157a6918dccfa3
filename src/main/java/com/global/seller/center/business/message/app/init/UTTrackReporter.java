/*
 * Sends generic click and custom analytics events for the messaging kit: click events get the base
 * log time and country fields merged with the caller's values, while custom events pass straight
 * through to the tracker.
 */
package com.global.seller.center.business.message.app.init;

import app.locale2.CountryLocale;

import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class UTTrackReporter implements UTTrackProvider {

    public final Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("log_time", TimeStamp.getCurrentTimeStamp() + "");
        params.put("venture", CountryLocale.getCountryCode() + "");
        return params;
    }

    @Override
    public void commitClickEvent(String pageName, String eventName, Map<String, String> contentValues) {

        Map<String, String> params = buildBaseParams();

        // Caller values are added after the base fields, so a caller key named log_time or venture
        // overrides them; a null or empty map sends only the base fields.
        if (null != contentValues && contentValues.size() > 0) {
            params.putAll(contentValues);
        }
        AnalyticsTracker.sendEventWithProperties(pageName, eventName, params);
    }

    @Override
    public void commitCustomUTEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // No base fields are added to custom events.
        AnalyticsTracker.sendCustomEvent(page, eventId, arg1, arg2, arg3, args);
    }
}
