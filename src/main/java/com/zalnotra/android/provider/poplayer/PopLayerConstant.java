/*
 * Builds track ids from a fixed prefix plus the current time, and holds one integer range.
 */
package com.zalnotra.android.provider.poplayer;

public class PopLayerConstant {
    public static String getLazTrackId() {
        return "LAZ_POP_" + System.currentTimeMillis();
    }

    public static final int[][] RATIO_RANGE = new int[][]{{0, 999999}};
}
