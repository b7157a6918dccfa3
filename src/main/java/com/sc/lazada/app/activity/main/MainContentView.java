package com.sc.lazada.app.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main screen's content: holds the fragment of the selected tab.
 */
public class MainContentView extends FrameLayout {

    public MainContentView(Context context) {
        super(context);
    }

    public MainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
