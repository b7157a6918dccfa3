package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * A cover frame: the video it comes from and the frame's index.
 */
public class CoverContentMetadata extends ContentMetadata {
    public String path;
    public int index;
}
