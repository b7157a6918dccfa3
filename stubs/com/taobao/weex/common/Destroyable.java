// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): Destroyable, with only what the app calls.
package com.taobao.weex.common;

public interface Destroyable {
}
