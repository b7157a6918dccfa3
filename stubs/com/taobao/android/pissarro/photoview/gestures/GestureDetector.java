// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): GestureDetector, with only what the app calls.
package com.taobao.android.pissarro.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    void setOnGestureListener(OnGestureListener p0);

    boolean onTouchEvent(MotionEvent event);
    boolean isScaling();
}
