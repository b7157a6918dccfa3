// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a view that takes the engine's
// gesture listener.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    void registerGestureListener(WXGesture gesture);

    WXGesture getGestureListener();
}
