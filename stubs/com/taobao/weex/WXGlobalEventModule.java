// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXGlobalEventModule, with only what the app calls.
package com.taobao.weex;

public class WXGlobalEventModule {
}
