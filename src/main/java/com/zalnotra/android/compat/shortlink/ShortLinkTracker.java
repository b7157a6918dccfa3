/*
 * Sends one custom analytics hit per short-link event, carrying the URL and the type code passed
 * by startPrefetch or getDetailLink.
 */
package com.zalnotra.android.compat.shortlink;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class ShortLinkTracker {

    public static void report(String shortLink,int type)
    {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("ShortLinkTracker");

        builder.setEventPage("ShortLinkTracker");

        builder.setProperty("url", shortLink);

        // 1：发起预取，0：命中缓存或预取中，-1：未命中
        builder.setProperty("isPrefetch", String.valueOf(type));

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

}
