package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the mini-app container kernel (ariver) SDK: LinearBox, with what the app calls. */
public class LinearBox extends LinearLayout {
    public LinearBox(Context context) {
        super(context);
    }

    public static class LayoutParams {
        public LayoutParams() {
        }
        public LayoutParams(int value, int value2) {
        }
    }
}
