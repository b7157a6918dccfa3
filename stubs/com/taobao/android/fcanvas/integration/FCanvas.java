// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): FCanvas, with only what the app calls.
package com.taobao.android.fcanvas.integration;

/**
 * The Builder only keeps its adapters; build and createInstance ignore them and their arguments,
 * returning new empty objects.
 */
public class FCanvas {
    public static void installImageProviderOnce(Object p0) { }
    public static class Builder {
        public Object imageProvider;
        public com.taobao.android.fcanvas.integration.adapter.LoggingAdapter loggingAdapter;
        public com.taobao.android.fcanvas.integration.adapter.OnlineConfigAdapter onlineConfigAdapter;

        public Builder withExternalImageProvider(Object p0) { imageProvider = p0; return this; }
        public Builder withExternalImageProvider(com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider p0) { imageProvider = p0; return this; }
        public Builder withLoggingAdapter(com.taobao.android.fcanvas.integration.adapter.LoggingAdapter p0) { loggingAdapter = p0; return this; }
        public Builder withOnlineConfigAdapter(com.taobao.android.fcanvas.integration.adapter.OnlineConfigAdapter p0) { onlineConfigAdapter = p0; return this; }
        public com.taobao.android.fcanvas.integration.FCanvas build() { return new FCanvas(); }
    }

    public com.taobao.android.fcanvas.integration.FCanvasInstance createInstance(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) { return new FCanvasInstance(); }
}
