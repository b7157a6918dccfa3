package com.alibaba.triver.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kit (triver) SDK: TriverPageRootView, with what the app calls. */
public class TriverPageRootView extends FrameLayout {
    public TriverPageRootView(Context context) {
        super(context);
    }
}
