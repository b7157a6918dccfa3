// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): BasicComponentData, with only what the app calls.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    public BasicComponentData(com.taobao.weex.WXSDKInstance p0) { }
}
