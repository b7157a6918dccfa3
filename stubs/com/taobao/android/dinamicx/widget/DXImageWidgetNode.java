// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXImageWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

public class DXImageWidgetNode extends DXWidgetNode {
    public static class c_2 {
        public boolean F() { return false; }
        public Object x() { return null; }
        public boolean j;
    }
    public static class d_2 {
        public Object a;
    }

}
