// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerViewPager, with only what the app calls.
package com.taobao.android.dxcontainer;

public class DXContainerViewPager extends androidx.viewpager.widget.ViewPager {
    public DXContainerViewPager(android.content.Context context) {
        super(context);
    }

    public DXContainerViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetState() { }
}
