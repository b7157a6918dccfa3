// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): OnCanvasFirstFrameFinishListener, with only what the app calls.
package com.taobao.android.fcanvas.integration.adapter;

public interface OnCanvasFirstFrameFinishListener {
    void a();
}
