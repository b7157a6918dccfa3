package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * One piece of music of a music list.
 */
public class MusicMetadata {
    public String name;
}
