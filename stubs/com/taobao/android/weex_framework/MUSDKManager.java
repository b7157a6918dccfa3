// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSDKManager, with only what the app calls.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();
    public static MUSDKManager getInstance() { return INSTANCE; }

    public IWeex2ExceptionAdapter getExceptionAdapter() { return null; }
}
