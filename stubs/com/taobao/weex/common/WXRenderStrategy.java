// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXRenderStrategy, with only what the app calls.
package com.taobao.weex.common;

public class WXRenderStrategy {
    public static final Object APPEND_ASYNC = null;
}
