package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * A music list: its id (tag) and name.
 */
public class MusicCategory {
    public int tag;
    public String name;
}
