// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXModule, with only what the app calls.
package com.taobao.weex.common;

public class WXModule {
    public void onActivityDestroy() { }
    public void onActivityStop() { }
}
