// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): FCanvasInstance, with only what the app calls.
package com.taobao.android.fcanvas.integration;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every method here is empty or returns null, and the builder drops each setting, so build gives a
 * blank Configuration; the RenderMode and ContainerType constants are never assigned and stay
 * null.
 */
public class FCanvasInstance {
    public static class RenderMode {
        public static FCanvasInstance.RenderMode texture;
        public static FCanvasInstance.RenderMode surface;
    }
    public static class ConfigurationBuilder {
        public final Configuration configuration = new Configuration();

        public ConfigurationBuilder(int p0, int p1, float p2) { }
        public Configuration build() { return configuration; }

        public ConfigurationBuilder enableJSI(boolean p0) { return this; }
        public ConfigurationBuilder enableLogging(boolean p0) { return this; }
        public ConfigurationBuilder containerType(Object p0) { return this; }
        public ConfigurationBuilder SetIsOffScreen(boolean p0) { return this; }
        public ConfigurationBuilder renderMode(RenderMode p0) { return this; }
        public ConfigurationBuilder onCanvasErrorListener(com.taobao.android.fcanvas.integration.adapter.OnCanvasErrorListener p0) { return this; }
        public ConfigurationBuilder onCanvasFirstFrameFinishListener(com.taobao.android.fcanvas.integration.adapter.OnCanvasFirstFrameFinishListener p0) { return this; }
    }
    public static class ContainerType {
        public static Object MiniApp;
        public static Object Widget_2_0_Legacy;
    }
    public void notifyMemoryPressure() { }
    public View getCanvasView() { return null; }
    public static class ProfileOptions {
        public boolean enableProfileMemory;
        public boolean enableProfileFrame;
    }
    public void pause() { }
    public void resizeCanvas(int p0, int p1, int p2, int p3) { }
    public void resume() { }
    public void destroy() { }
    public static class Configuration {
    }

    public void setProfileEnabled(Object p0) { }
    public static Object preloadImage(String p0, Bitmap p1, Object p2) { return null; }
}
