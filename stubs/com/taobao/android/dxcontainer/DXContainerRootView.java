// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerRootView, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.view.View;

public class DXContainerRootView extends android.widget.FrameLayout {
    public DXContainerRootView(android.content.Context context) {
        super(context);
    }

    public DXContainerRootView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXContainerRootView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
