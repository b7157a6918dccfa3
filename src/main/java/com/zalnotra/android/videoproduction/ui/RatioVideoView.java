package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The preview's video surface; it keeps the video's own aspect ratio inside its bounds.
 */
public class RatioVideoView extends VideoView {

    public RatioVideoView(Context context) {
        super(context);
    }

    public RatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
