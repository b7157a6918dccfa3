// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXImageQuality, with only what the app calls.
package com.taobao.weex.dom;

public class WXImageQuality {
    public static final Object NORMAL = null;
    public static final Object LOW = null;
    public static final Object HIGH = null;
    public static final Object ORIGINAL = null;

    public void buildResizedUrl(java.lang.String p0) { }
}
