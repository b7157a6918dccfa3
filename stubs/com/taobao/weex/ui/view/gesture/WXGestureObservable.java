// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXGestureObservable, with only what the app calls.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    WXGesture getGestureListener();
    void registerGestureListener(WXGesture wxGesture);
}
