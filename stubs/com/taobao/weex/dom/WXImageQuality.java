// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the image quality a page asks for.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
