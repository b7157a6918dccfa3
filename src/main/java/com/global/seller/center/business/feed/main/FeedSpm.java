/*
 * Builds feed analytics identifiers from AppContext2's value plus the ".feed" suffix.
 */
package com.global.seller.center.business.feed.main;

import app.context.AppContext2;

public class FeedSpm {
    public static final String SPM_BASE = AppContext2.getSecretKey();
    public static final String SPM_FEED = SPM_BASE + ".feed";
}
