// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): CanvasCallback, with only what the app calls.
package com.taobao.android.pissarro.view.feature;

import android.graphics.Canvas;

public interface CanvasCallback {
    void beforeDispatchDraw(Canvas p0);
    void afterDispatchDraw(Canvas p0);
}
