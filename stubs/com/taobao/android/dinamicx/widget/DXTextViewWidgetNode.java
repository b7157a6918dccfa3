// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXTextViewWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {
    private CharSequence text;

    public CharSequence getText() { return text; }
    public void setText(CharSequence text) { this.text = text; }
    public void onBeforeMeasure(TextView textView) { }
    public void onLayout(boolean b, int i, int i1, int i2, int i3) { }
}
