// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): an engine error.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
