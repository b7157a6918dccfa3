// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): f_2, with only what the app calls.
package com.taobao.android.dinamicx.widget;

public class f_2 extends DXWidgetNode {
    public void onBeforeBindChildData() { }
    public void onLayout(boolean b, int i, int i1, int i2, int i3) { }
}
