package com.zalnotra.android.videoproduction.ui.seekLine;

import android.graphics.Bitmap;

/**
 * The clip timeline's frames. Only the frame model is used by the screens in this build.
 */
public class ClipVideoFrameAdapter {

    /** One frame of the timeline: its thumbnail and whether it is the chosen one. */
    public static class FrameInfo {
        public Bitmap bitmap;
        public boolean isSelected;
    }
}
