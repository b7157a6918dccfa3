/*
 * Every hit method ends in send or the int-id sendCustomEvent, which log the hit, build its
 * properties with props and pass it to UTTrackHelper.sendCustomHit, catching any RuntimeException.
 * Clicks use id 2101, exposures 2201, and errors, custom events and monitor stats 19999.
 * globalProperties is filled by initTracker and the update methods and copied into each hit at
 * send time, so a value only reaches hits sent after it is set. Page methods reach the SDK only
 * for an Activity.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/**
 * The app's analytics: events, exposures, errors and page visits go to the analytics SDK through
 * {@link UTTrackHelper}, each with the global properties that were set, and to the log.
 */
public class AnalyticsTracker {

    public static final String TAG = "AnalyticsTracker";

    /**
     * Click-family methods send 2101, exposure-family methods 2201, and error, custom and monitor
     * methods 19999.
     */
    public static final int EVENT_CLICK = 2101;
    public static final int EVENT_EXPOSURE = 2201;
    public static final int EVENT_CUSTOM = 19999;

    /**
     * Public and mutable; holds appVersion, ttid, appKey, language, venture and userId once the
     * matching methods have run.
     */
    public static final Map<String, String> globalProperties = new HashMap<>();
    /**
     * Never cleared here, so each next-page call adds to what earlier calls left and hands over
     * the whole map.
     */
    public static final Map<String, String> nextPageProperties = new HashMap<>();

    /**
     * Stores only these three values; language, venture and userId need the update methods.
     */
    public static void initTracker(Application application, String versionName, String ttid, String appKey) {
        globalProperties.put("appVersion", versionName);
        globalProperties.put("ttid", ttid);
        globalProperties.put("appKey", appKey);
    }

    /**
     * Values are read from the locale now, not per hit, so call again after the language or
     * country changes.
     */
    public static void updateGlobalProperties() {
        setLanguageProperty();
        setVentureProperty();
    }

    public static void updateUserProperties() {
        // With no login interface, a userId stored earlier stays in place.
        if (AppContext2.getLoginInterface() != null) {
            globalProperties.put("userId", AppContext2.getLoginInterface().getUserId());
        }
    }

    public static void setLanguageProperty() {
        globalProperties.put("language", CountryLocale.getLanguageCode());
    }

    public static void setVentureProperty() {
        globalProperties.put("venture", CountryLocale.getCountryCode());
    }

    /**
     * A copy of the global properties overlaid with params, values turned to text and nulls kept:
     * global {appKey=k} with {appKey=x, count=3} gives {appKey=x, count=3} as strings.
     */
    public static Map<String, String> props(Map<String, ?> params) {
        Map<String, String> out = new HashMap<>(globalProperties);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                out.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return out;
    }

    public static void send(String page, int eventId, String event, Map<String, ?> params) {
        // Logged before the send, so a hit that the SDK rejects still shows in the log.
        Log.d(TAG, page + " " + eventId + " " + event + (params == null ? "" : " " + params));
        try {
            // The two null slots are the ones the int-id overload fills with arg2 and arg3; here
            // extra values travel only as properties.
            UTTrackHelper.sendCustomHit(page, eventId, event, null, null, props(params));
        } catch (RuntimeException e) {
            // Caught so that a tracking failure never reaches the caller.
            Log.w(TAG, "analytics hit not sent", e);
        }
    }

    /**
     * These twelve click methods differ only in name; each sends 2101, and those without params
     * carry just the global properties.
     */
    public static void sendEvent(String page, String event) { send(page, EVENT_CLICK, event, null); }
    public static void sendEventWithProperties(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void sendEventWithParams(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void sendClickEvent(String page, String event) { send(page, EVENT_CLICK, event, null); }
    public static void trackClick(String page, String event) { send(page, EVENT_CLICK, event, null); }
    public static void trackClick(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void trackClickWithProps(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void trackEvent(String page, String event) { send(page, EVENT_CLICK, event, null); }
    public static void trackEventWithParams(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void commitClick(String page, String event) { send(page, EVENT_CLICK, event, null); }
    public static void commitClickWithArgs(String page, String event, Map<String, ?> params) { send(page, EVENT_CLICK, event, params); }
    public static void commitEvent(String page, String event, Map<String, ?> params, Object extra) { send(page, EVENT_CLICK, event, params); }

    public static void trackSpmClick(String spm, Map<String, ?> params) {
        // Params are copied, so the caller's map is untouched; spm serves as page, event and the
        // spm property, replacing any spm in params.
        Map<String, Object> p = params == null ? new HashMap<>() : new HashMap<>(params);
        p.put("spm", spm);
        send(spm, EVENT_CLICK, spm, p);
    }

    public static void trackSpm(String spm, Map<String, ?> params) { trackSpmClick(spm, params); }

    public static void sendControlEvent(String page, String spm, String control, Map<String, ?> params) {
        // spm overrides an spm key in params, and control is the event name.
        Map<String, Object> p = params == null ? new HashMap<>() : new HashMap<>(params);
        p.put("spm", spm);
        send(page, EVENT_CLICK, control, p);
    }

    /**
     * The five exposure methods all send 2201.
     */
    public static void sendExposureEvent(String page, String event) { send(page, EVENT_EXPOSURE, event, null); }
    public static void sendExposureEventWithProperties(String page, String event, Map<String, ?> params) { send(page, EVENT_EXPOSURE, event, params); }
    public static void trackExposure(String page, String event) { send(page, EVENT_EXPOSURE, event, null); }
    public static void trackExposureWithProps(String page, String event, Map<String, ?> params) { send(page, EVENT_EXPOSURE, event, params); }
    public static void commitExposure(String page, String event, Map<String, ?> params) { send(page, EVENT_EXPOSURE, event, params); }

    public static void sendExposureHit(String page, String event, String arg1, String arg2, Map<String, ?> params) {
        // arg1 and arg2 become ordinary properties, overriding same-named params.
        Map<String, Object> p = params == null ? new HashMap<>() : new HashMap<>(params);
        p.put("arg1", arg1);
        p.put("arg2", arg2);
        send(page, EVENT_EXPOSURE, event, p);
    }

    /**
     * Error events share the custom id 19999.
     */
    public static void sendErrorEvent(String page, String event) { send(page, EVENT_CUSTOM, event, null); }
    public static void sendErrorEventWithProperties(String page, String event, Map<String, ?> params) { send(page, EVENT_CUSTOM, event, params); }
    public static void sendErrorEventWithProperties(String page, String event, Map<String, ?> params, Object extra) { send(page, EVENT_CUSTOM, event, params); }

    public static void sendCustomEvent(String page, String event, String arg1, String arg2, Map<String, ?> params) {
        Map<String, Object> p = params == null ? new HashMap<>() : new HashMap<>(params);
        p.put("arg1", arg1);
        p.put("arg2", arg2);
        send(page, EVENT_CUSTOM, event, p);
    }

    public static void sendCustomEvent(String page, String event, String arg1, String arg2, String arg3, Map<String, ?> params) {
        // arg3 goes in first, then the five-argument overload adds arg1 and arg2, so all three end
        // up as properties.
        Map<String, Object> p = params == null ? new HashMap<>() : new HashMap<>(params);
        p.put("arg3", arg3);
        sendCustomEvent(page, event, arg1, arg2, p);
    }

    /** A custom hit with its own event id. */
    public static void sendCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
        // Unlike send, arg2 and arg3 fill the hit's own fields, and the log shows only page, id
        // and arg1.
        Log.d(TAG, page + " " + eventId + " " + arg1);
        try {
            UTTrackHelper.sendCustomHit(page, eventId, arg1, arg2, arg3, props(params));
        } catch (RuntimeException e) {
            Log.w(TAG, "analytics hit not sent", e);
        }
    }

    public static void registerMonitor(String module, String point, List<?> measures, Object dimensions) {
        // Only logs; commitMonitorStat needs no prior registration here.
        Log.d(TAG, "monitor " + module + " " + point);
    }

    public static void registerEvent(String module, String point, List<?> measures, List<?> dimensions) {
        Log.d(TAG, "monitor " + module + " " + point);
    }

    public static void commitMonitorStat(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        // Dimensions and measures share one map, with measures put last so they win a shared key;
        // a measure of 1.5 is sent as "1.5".
        Map<String, Object> p = new HashMap<>();
        if (dimensions != null) {
            p.putAll(dimensions);
        }
        if (measures != null) {
            p.putAll(measures);
        }
        send(module, EVENT_CUSTOM, point, p);
    }

    // Pages: an activity, fragment or dialog seen as a page.

    public static void pageAppear(Object page, String name) {
        Log.d(TAG, "page appear " + name);
        // A fragment or dialog is only logged; only an Activity reaches the SDK, here with no spm.
        if (page instanceof Activity) {
            UTTrackHelper.switchActivityPage((Activity) page, name, null);
        }
    }

    public static void onPageAppear(Object page, String name) { pageAppear(page, name); }

    public static void switchPage(Object page, String name, String spm, Map<String, ?> params) {
        Log.d(TAG, "page appear " + name + " " + spm);
        if (page instanceof Activity) {
            // Works like pageAppear but hands spm to the SDK.
            UTTrackHelper.switchActivityPage((Activity) page, name, spm);
        }
    }

    public static void pageDisappear(Object page, String spm, Map<String, ?> params) {
        if (page instanceof Activity) {
            UTTrackHelper.activityDisappear((Activity) page);
        }
    }

    public static void onPageDisappear(Object page) { pageDisappear(page, null, null); }

    public static void skipPage(Object page) {
        // Objects other than an Activity are ignored.
        if (page instanceof Activity) {
            UTTrackHelper.skipActivityPage((Activity) page);
        }
    }

    public static void skipPage2(Object page) { skipPage(page); }

    public static void updatePageProperties(Object page, String spm, Map<String, ?> params) {
        // Global properties plus params, with spm stored as spm-url over any such param; nothing
        // is sent for a non-Activity.
        Map<String, String> p = props(params);
        if (spm != null) {
            p.put("spm-url", spm);
        }
        if (page instanceof Activity) {
            UTTrackHelper.updateActivityProperties((Activity) page, p);
        }
    }

    public static void updatePageProperties4(Object page, String spm, Map<String, ?> params) { updatePageProperties(page, spm, params); }

    /**
     * A Dialog is not an Activity, so showing only logs and dismissing does nothing.
     */
    public static void trackDialogShow(Object dialog, String name) { pageAppear(dialog, name); }
    public static void trackDialogDismiss(Object dialog, String spm, Map<String, ?> params) { pageDisappear(dialog, spm, params); }

    public static void setNextPageSpmKey(String spm, String key) {
        nextPageProperties.put("spm-url", spm);
        // A copy is handed over, so later changes to the static map don't alter the map that was
        // passed.
        UTTrackHelper.updateNextPageProperties2(new HashMap<>(nextPageProperties));
    }

    public static void setNextPageProperties(String spm, Map<String, ?> params) {
        // props brings the global properties in too, and spm then replaces any spm-url already
        // there.
        nextPageProperties.putAll(props(params));
        if (spm != null) {
            nextPageProperties.put("spm-url", spm);
        }
        UTTrackHelper.updateNextPageProperties2(new HashMap<>(nextPageProperties));
    }
}
