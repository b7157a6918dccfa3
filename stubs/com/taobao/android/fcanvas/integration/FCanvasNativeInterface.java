// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): FCanvasNativeInterface, with only what the app calls.
package com.taobao.android.fcanvas.integration;

public interface FCanvasNativeInterface {
    public interface ImageLoadCallback {
    }
}
