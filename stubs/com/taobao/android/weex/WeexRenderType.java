// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexRenderType, with only what the app calls.
package com.taobao.android.weex;

public class WeexRenderType {
    public static final Object NONE = null;
}
