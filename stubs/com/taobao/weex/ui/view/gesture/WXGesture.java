// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the gesture listener the engine
// puts on a component's view; it reports gestures to the page (none here) and consumes none.
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

public class WXGesture implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
