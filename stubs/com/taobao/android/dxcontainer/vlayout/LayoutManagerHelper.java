// Stand-in for the DinamicX container SDK (outside code that no registry serves): LayoutManagerHelper, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout;

import android.view.View;

public class LayoutManagerHelper {
    public boolean getOrientation() { return false; }
    public int getPaddingLeft() { return 0; }
    public int getContentWidth() { return 0; }
    public Object getPaddingRight() { return null; }
    public Object getPaddingTop() { return null; }
    public Object getContentHeight() { return null; }
    public Object getPaddingBottom() { return null; }
    public Object getMainOrientationHelper() { return null; }
    public void measureChildWithMargins(View p0, int p1, int p2) { }
}
