/*
 * Holds one public, non-final static string containing a remote PNG image URL.
 */
package com.zalnotra.android.feedgenerator.base.utils;

public class FeedGeneratorImageUrl {

    public static String LAZ_FEED_GENERATOR_PICKER_FILTER = "https://img.alicdn.com/imgextra/i4/O1CN01y069cn1XHmuFE7BjF_!!6000000002899-2-tps-213-213.png";

}
