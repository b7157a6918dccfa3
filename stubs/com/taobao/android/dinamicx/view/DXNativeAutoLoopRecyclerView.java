// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXNativeAutoLoopRecyclerView, with only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativeAutoLoopRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public DXNativeAutoLoopRecyclerView(android.content.Context context) {
        super(context);
    }

    public DXNativeAutoLoopRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeAutoLoopRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCurrentIndex(int p0) { }
}
