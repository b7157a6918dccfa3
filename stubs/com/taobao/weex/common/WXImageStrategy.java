// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXImageStrategy, with only what the app calls.
package com.taobao.weex.common;

public class WXImageStrategy {
    public Object isSharpen;
    public Object instanceId;
    public Object placeHolder;
    public boolean blurRadius;
    public boolean getImageListener() { return false; }
}
