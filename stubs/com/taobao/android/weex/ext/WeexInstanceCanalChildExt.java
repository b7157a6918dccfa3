// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceCanalChildExt, with only what the app calls.
package com.taobao.android.weex.ext;

public class WeexInstanceCanalChildExt {
    public void createAppContext() { }
}
