package com.zalnotra.android.videoproduction.tixel.dlc.data;

/**
 * A piece of music's detail.
 */
public class MusicDetail {
}
