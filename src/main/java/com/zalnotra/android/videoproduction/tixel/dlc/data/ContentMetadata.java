package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * One downloadable content item (sticker, filter…) as the content list gives it.
 */
public class ContentMetadata {
    public String tid;
    public String name;
    public String logoUrl;
    public String resourceUrl;
    /** The "none" entry placed first in a directory: nothing to download. */
    public boolean isNormal;
}
