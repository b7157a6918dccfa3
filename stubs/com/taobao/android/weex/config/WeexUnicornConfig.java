// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexUnicornConfig, with only what the app calls.
package com.taobao.android.weex.config;

public class WeexUnicornConfig {
    public static class RenderMode {
        public static Object texture;
        public static Object image;
    }

    public void setRenderMode(java.lang.Object p0) { }
}
