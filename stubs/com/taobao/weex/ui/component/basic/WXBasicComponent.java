// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXBasicComponent, with only what the app calls.
package com.taobao.weex.ui.component.basic;

public class WXBasicComponent {
    public Object getAttrs() { return null; }
}
