package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mini-app page's title view: the same bar, actions and id (garbero_title_bar_view) as
 * GameTitleView. The title bars build it for a frame type or a start URL, which it keeps.
 */
public class GarbeRoTitleView extends GameTitleView {
    public String frameType;

    public GarbeRoTitleView(Context context) {
        super(context);
    }

    public GarbeRoTitleView(Context context, String frameType) {
        super(context);
        this.frameType = frameType;
    }

    public GarbeRoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
