/*
 * Static wrappers over the UTAnalytics default tracker for page appear and disappear events, page
 * properties and click events. The disappear and next-page helpers copy spm, under
 * LazUTConstants.SPMA, and any caller properties into a fresh map before passing it on. All
 * click-event overloads funnel into the five-argument form.
 */
package com.zalnotra.android.compat.usertrack;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LazUTTrackUtil {

    public static void pageAppear(Object which, String spm) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(which, spm);
    }

    public static void pageAppearDonotSkip(Object which, String spm) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(which, spm);
    }

    public static void pageDisappear(@NonNull Object which) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(which);
    }

    public static void pageDisappear(@NonNull Object which, String spm, @Nullable Map<String, String> properties) {
        Map<String, String> params = new HashMap<>();
        // A null or empty spm is not stored. Caller properties are added after it, so a caller
        // entry under the same key replaces spm.
        if(!TextUtils.isEmpty(spm)) {
            params.put(LazUTConstants.SPMA, spm + "");
        }
        if(properties != null) {
            params.putAll(properties);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(which, params);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(which);
    }

    public static void updateNextPageProperties(String spm, Object nextPage, Map<String, String> properties) {
        Map<String, String> params = new HashMap<>();
        if(properties != null) {
            params.putAll(properties);
        }
        // Unlike pageDisappear, spm is put after the caller properties, so it overrides a caller
        // entry under the same key, and it is stored even when null or empty.
        params.put(LazUTConstants.SPMA, spm);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    public static void commitClickEvent(String eventId, String spm) {
        commitClickEvent(eventId, spm, (Map<String, String>)null);
    }

    public static void commitClickEvent(String eventId, String spmA, Map<String, String> properties) {
        commitClickEvent(eventId, spmA, null, null, properties);
    }

    public static void commitClickEvent(String eventId, String spmA, String arg1, String arg2, Map<String, String> properties) {
        // The numeric code 2101 is fixed for every click. arg1 and arg2 are null unless this
        // overload is called directly.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                eventId,
                2101,
                spmA, arg1, arg2, properties);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
