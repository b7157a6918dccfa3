// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): OnCanvasErrorListener, with only what the app calls.
package com.taobao.android.fcanvas.integration.adapter;

public interface OnCanvasErrorListener {
    void a(String errorCode, String errorMessage);
}
