// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXSliderLayout, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

public class DXSliderLayout extends DXWidgetNode {
    /** The slider's pages and the one shown. */
    public java.util.ArrayList<DXWidgetNode> itemWidgetNodes;
    public int pageIndex;
    public int getPageIndex() { return pageIndex; }
}
