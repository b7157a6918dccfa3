// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): something to let go of when its
// page ends.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
