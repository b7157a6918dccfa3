// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): how a page's bundle is run.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE,
    DATA_RENDER
}
