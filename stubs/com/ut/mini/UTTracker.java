// Stand-in for the user-tracking analytics SDK (no registry serves it): a tracker that writes each hit and page event to the log and keeps page properties.
package com.ut.mini;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    static final String TAG = "UTAnalytics";

    private final Map<String, String> globalProperties = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();

    /**
     * Merges the hit over the global properties and only writes the result to the log; unlike the
     * real tracker, which uploads hits to its analytics servers, nothing leaves the device here.
     */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(globalProperties);
        if (hit != null) {
            all.putAll(hit);
        }
        Log.i(TAG, "send " + all);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        if (key != null) {
            globalProperties.put(key, value);
        }
    }

    public synchronized void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public synchronized String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    private Map<String, String> props(Object page) {
        Map<String, String> p = pageProperties.get(page);
        if (p == null) {
            p = new HashMap<>();
            pageProperties.put(page, p);
        }
        return p;
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        if (pageName != null) {
            pageNames.put(page, pageName);
        }
        if (!nextPageProperties.isEmpty()) {
            props(page).putAll(nextPageProperties);
            nextPageProperties.clear();
        }
        Log.i(TAG, "page appear " + pageNames.get(page));
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public synchronized void pageDisAppear(Object page) {
        if (page != null) {
            Log.i(TAG, "page disappear " + pageNames.get(page) + " " + pageProperties.get(page));
        }
    }

    public void skipPage(Object page) {
        Log.i(TAG, "skip page " + page);
    }

    public void skipPageBack(Object page) {
        Log.i(TAG, "skip page back " + page);
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            pageNames.put(page, pageName);
        }
    }

    public synchronized void updatePageUrl(Object page, android.net.Uri url) {
        if (page != null && url != null) {
            props(page).put("url", url.toString());
        }
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
        if (page != null && status != null) {
            props(page).put("status", status.name());
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            props(page).putAll(properties);
        }
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        if (page != null) {
            props(page).put("utparam-cnt", utparam);
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    public synchronized void updateNextPageUtparam(String utparam) {
        nextPageProperties.put("utparam-url", utparam);
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> p = page == null ? null : pageProperties.get(page);
        return p == null ? new HashMap<String, String>() : new HashMap<>(p);
    }

    public synchronized Map<String, String> getPageAllProperties(Object page) {
        Map<String, String> all = new HashMap<>(globalProperties);
        all.putAll(getPageProperties(page));
        if (page != null && pageNames.get(page) != null) {
            all.put("pageName", pageNames.get(page));
        }
        return all;
    }

    /**
     * Only logs the tag and does not mark the view for exposure tracking as the real tracker does.
     */
    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
        if (view != null) {
            Log.i(TAG, "exposure tag " + block + " " + viewId + " " + args);
        }
    }
}
