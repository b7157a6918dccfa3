package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kernel (ariver) SDK: PercentBox, with what the app calls. */
public class PercentBox extends FrameLayout {
    public PercentBox(Context context) {
        super(context);
    }
    public void setPercentLayoutEnabled(boolean flag) {
    }
}
