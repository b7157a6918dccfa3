// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXGesture, with only what the app calls.
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;

public class WXGesture {
    public Object onTouch(Object p0, MotionEvent p1) { return null; }
}
