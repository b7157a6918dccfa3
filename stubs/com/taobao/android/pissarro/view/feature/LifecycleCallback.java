// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): LifecycleCallback, with only what the app calls.
package com.taobao.android.pissarro.view.feature;

public interface LifecycleCallback {
    void onAttachedToWindow();
    void onDetachedFromWindow();
}
