// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerDefaultLoadMoreView, with only what the app calls.
package com.taobao.android.dxcontainer.loadmore;

public class DXContainerDefaultLoadMoreView extends android.widget.FrameLayout {
    public DXContainerDefaultLoadMoreView(android.content.Context context) {
        super(context);
    }

    public DXContainerDefaultLoadMoreView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXContainerDefaultLoadMoreView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
