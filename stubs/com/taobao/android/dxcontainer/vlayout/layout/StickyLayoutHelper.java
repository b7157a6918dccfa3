// Stand-in for the DinamicX container SDK (outside code that no registry serves): StickyLayoutHelper, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout.layout;

import android.view.View;

public class StickyLayoutHelper extends com.taobao.android.dxcontainer.vlayout.b_2 {
    public interface StickyListener {
        void onSticky(int i, View view);
        void onUnSticky(int i, View view);
    }
}
