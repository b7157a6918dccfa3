// Stand-in for a UI kit SDK (outside code that no registry serves): MUSInstanceConfig, with only what the app calls.
package com.taobao.android.weex_framework;

public class MUSInstanceConfig {
    public static class RenderMode {
        public static Object texture;
        public static Object image;
    }
}
