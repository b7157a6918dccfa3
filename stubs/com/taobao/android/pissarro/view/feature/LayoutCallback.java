// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): LayoutCallback, with only what the app calls.
package com.taobao.android.pissarro.view.feature;

public interface LayoutCallback {
    void beforeOnLayout(boolean p0, int p1, int p2, int p3, int p4);
    void afterOnLayout(boolean p0, int p1, int p2, int p3, int p4);
}
