// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerStickyListener, with only what the app calls.
package com.taobao.android.dxcontainer;

import android.view.View;

public interface DXContainerStickyListener {
    void onSticky(int p0, View p1);
    void onUnSticky(int p0, View p1);
}
