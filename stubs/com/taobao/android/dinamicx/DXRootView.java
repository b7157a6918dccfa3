// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXRootView, with only what the app calls.
package com.taobao.android.dinamicx;

import android.view.View;

public class DXRootView extends android.widget.FrameLayout {
    public DXRootView(android.content.Context context) {
        super(context);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Object getDxTemplateItem() { return null; }
    public static class a_2 {
        public void onAttachedToWindow(DXRootView dx3rootView) { }
        public void onDetachedFromWindow(DXRootView dx3rootView) { }
        public void onWindowVisibilityChanged(DXRootView dx3rootView, int visibility) { }
        public void onVisibilityChanged(View view, int visibility) { }
    }
}
