/*
 * Tracking spm strings for the growth pages, each made of the shared prefix from
 * AppContext2.getSecretKey() joined to a page suffix with a dot.
 */
package com.global.seller.center.growthcenter;

import app.context.AppContext2;

public class SpmConstants {
    /**
     * Declared first, so it is initialised before the page constants that concatenate it.
     */
    public static final String basePrefix = AppContext2.getSecretKey();

    public static final String growthCentrePage = basePrefix + ".growthcentre";
    public static final String rewardDetailPage = basePrefix + ".growthrewarddetail";
    public static final String coinsRecordPage = basePrefix + ".growthcoinsrecord";
    public static final String redeemHistoryPage = basePrefix + ".growthredeemhistory";
}
