// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceMode, with only what the app calls.
package com.taobao.android.weex;

public class WeexInstanceMode {
    public static final Object CANAL = null;
}
