// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): u_2, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.widget.TextView;

public class u_2 extends DXWidgetNode {
    public void setNativeTextStyle(TextView textView, int mask) { }
    public void onBeforeMeasure(TextView textView) { }
    public void onLayout(boolean changed, int l, int t, int r, int b) { }
    private CharSequence text;
    public CharSequence getText() { return text; }
    public void setText(CharSequence text) { this.text = text; }
}
