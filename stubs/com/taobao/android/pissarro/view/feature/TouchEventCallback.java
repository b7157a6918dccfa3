// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): TouchEventCallback, with only what the app calls.
package com.taobao.android.pissarro.view.feature;

import android.view.MotionEvent;

public interface TouchEventCallback {
    void beforeOnTouchEvent(MotionEvent p0);
    void afterOnTouchEvent(MotionEvent p0);
}
