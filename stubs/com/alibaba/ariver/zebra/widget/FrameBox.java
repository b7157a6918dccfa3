package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kernel (ariver) SDK: FrameBox, with what the app calls. */
public class FrameBox extends FrameLayout {
    public FrameBox(Context context) {
        super(context);
    }

    public static class LayoutParams {
        public LayoutParams() {
        }
        public LayoutParams(int value, int value2) {
        }
    }
}
