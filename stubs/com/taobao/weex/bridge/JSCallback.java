// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the way back from a module to the
// page that called it.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
