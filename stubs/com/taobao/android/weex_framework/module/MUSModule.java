// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSModule, with only what the app calls.
package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MUSModule {
    public MUSModule(String p0, MUSDKInstance p1) { }
}
