// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXException, with only what the app calls.
package com.taobao.weex.common;

public class WXException {
    public void printStackTrace() { }
}
