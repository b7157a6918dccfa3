package com.alibaba.ariver.zebra.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kernel (ariver) SDK: TextBox, with what the app calls. */
public class TextBox extends FrameLayout {
    public TextBox(Context context) {
        super(context);
    }
    public void setEllipsize(Object arg) {
    }
    public void setGravity(int value) {
    }
    public void setMaxLines(int value) {
    }
    public void setText(String string) {
    }
    public void setTextColor(int value) {
    }
    public void setTypeface(Typeface typeface) {
    }
}
