// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): JavascriptInvokable, with only what the app calls.
package com.taobao.weex.bridge;

public class JavascriptInvokable {
    public Object getMethods() { return null; }
}
