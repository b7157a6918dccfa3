package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * A category of a content channel.
 */
public class ContentCategory {
}
