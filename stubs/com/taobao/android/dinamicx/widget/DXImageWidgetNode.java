// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXImageWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

public class DXImageWidgetNode extends DXWidgetNode {
    public static class c_2 {
        /** Whether the url is to be set on the view. */
        public boolean F() { return true; }
        /** Whether the view skips sizing itself to the image. */
        public boolean x() { return false; }
        /** Told when the image has loaded; null when nobody listens. */
        public ImageLoadListener j;
    }
    public static class d_2 {
        public android.graphics.drawable.Drawable a;
    }
    public interface ImageLoadListener {
        boolean onHappen(d_2 event);
    }

}
