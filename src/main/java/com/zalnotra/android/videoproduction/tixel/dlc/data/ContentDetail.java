package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * An item's detail: where its archive is downloaded from.
 */
public class ContentDetail {
    public String downloadUrl;
}
