// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): FCanvas, with only what the app calls.
package com.taobao.android.fcanvas.integration;

public class FCanvas {
    public static void installImageProviderOnce(Object p0) { }
    public static class Builder {
        public Object withExternalImageProvider(Object p0) { return null; }
        public com.taobao.android.fcanvas.integration.FCanvas build() { return null; }
        public Object withExternalImageProvider(com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider p0) { return null; }
    }

    public com.taobao.android.fcanvas.integration.FCanvasInstance createInstance(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) { return null; }
}
