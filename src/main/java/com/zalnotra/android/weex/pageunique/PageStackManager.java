/*
 * Keeps an ordered stack of fragments, each tagged with a string key that find matches against a
 * full URL. Push, pop, peek, find and update are synchronized on the manager. get marks the chosen
 * entry, and every entry sharing its key, as reused. Helpers read the needReload and unique-bizid
 * query parameters from a URL, and commitCustomEvent sends a custom analytics hit through
 * UTAnalytics.
 */
package com.zalnotra.android.weex.pageunique;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.weex.AbstractLazadaH5Fragment;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面管理类
 *
 */
public class PageStackManager {
    private static final String TAG = "PageStackManager";

    public static final int PAGE_UNIQUE_EVENT_ID = 19999;
    public static final String PAGE_NAME = "lazada_webview_page";

    public static final String PAGE_UNIQUE_ARG1 = "lazada.lazadaWebView.pageUnique";

    /**
     * One stack entry; mIsReused starts false on push and is set true by get.
     */
    public static class PageItem {
        public Fragment mFragment;
        public boolean mIsReused = false;
        public String key; // 唯一标志
    }

    public static final String OPEN = "open";
    public static final String HIT = "hit";

    /**
     * Builds a custom hit from the given fields and sends it through the default tracker.
     */
    public static void commitCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Index 0 is the bottom of the stack and the last index is the top.
     */
    private List<PageItem> mFrags = new ArrayList<>();

    public synchronized int find(String fullUrl) {
        int idx;
        // Scans from the top down, so the most recent match wins; for keys [a, b, a] with "a" it
        // returns 2. Entries with empty keys never match.
        for (idx = mFrags.size() - 1; idx >= 0; idx--) {
            PageItem item = mFrags.get(idx);
            if (!TextUtils.isEmpty(item.key)
                    && item.key.equals(fullUrl)) {
                return idx;
            }
        }
        return -1;
    }

    public synchronized PageItem peek() {
        int size = mFrags.size();
        if (size > 0) {
            return mFrags.get(size - 1);
        }
        return null;
    }

    /**
     * Removes and returns the top entry, or null when the stack is empty.
     */
    public synchronized PageItem pop() {
        Log.i(TAG, "pop");
        int size = mFrags.size();
        if (size > 0) {
            return mFrags.remove(size - 1);
        }
        return null;
    }

    public synchronized void push(Fragment fragment, String key, boolean refresh) {
        Log.i(TAG, "push, key:" + key + ", refresh:" + refresh);
        PageItem pageItem = new PageItem();
        pageItem.mFragment = fragment;
        pageItem.mIsReused = false;
        pageItem.key = key;
        // The refresh flag only reaches AbstractLazadaH5Fragment instances; other fragments are
        // stored without it.
        if (fragment instanceof AbstractLazadaH5Fragment) {
            ((AbstractLazadaH5Fragment)fragment).needRefresh(refresh);
        }
        mFrags.add(pageItem);
    }

    /**
     * Rekeys every entry holding this exact fragment instance, compared by reference. Does nothing
     * if the fragment is absent.
     */
    public synchronized void update(AbstractLazadaH5Fragment fragment, String key) {
        Log.i(TAG, "update, key:" + key);
        int idx = 0;
        for (idx = 0; idx < mFrags.size(); idx++) {
            PageItem pageItem = mFrags.get(idx);
            if (fragment == pageItem.mFragment) {
                Log.i(TAG, "idx:" + idx + "updated to " + key);
                pageItem.key = key;
            }
        }
    }

    public boolean getRefresh(String fullUrl) {
        // Only the exact value "1" yields true; a missing parameter, "0" or "true" all give false,
        // so "...?needReload=1" returns true.
        String refreshValue = Uri.parse(fullUrl).getQueryParameter("needReload");
        if (TextUtils.isEmpty(refreshValue)) {
            return false;
        }
        boolean needRefresh = refreshValue.equals("1");
        return needRefresh;
    }

    public String getUniqueBizId(String url) {
        // Returns null when the URL has no unique-bizid parameter.
        return Uri.parse(url).getQueryParameter("unique-bizid");
    }

    public synchronized int getSize() {
        return mFrags.size();
    }

    public synchronized Fragment get(int idx) {
        // An out-of-range index returns null and marks nothing.
        if (idx >= mFrags.size() || idx < 0) {
            return null;
        }
        PageItem pageItem = mFrags.get(idx);
        pageItem.mIsReused = true;
        String key = pageItem.key;
        // Also flags any other entries whose key equals this one, so every copy of the same page
        // counts as reused.
        for (int i = 0; i < mFrags.size(); i++) {
            if (key.equals(mFrags.get(i).key)) {
                mFrags.get(i).mIsReused = true;
            }
        }
        return pageItem.mFragment;
    }

    public void release() {
        mFrags.clear();
    }
}
