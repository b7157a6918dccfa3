// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): OnGestureListener, with only what the app calls.
package com.taobao.android.pissarro.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float p0, float p1);
    Object onFling(float p0, float p1, float p2, float p3);
    void onScale(float scaleFactor, float focusX, float focusY);
}
