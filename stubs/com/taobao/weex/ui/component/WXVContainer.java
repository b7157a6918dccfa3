// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXVContainer, with only what the app calls.
package com.taobao.weex.ui.component;

public class WXVContainer {
}
