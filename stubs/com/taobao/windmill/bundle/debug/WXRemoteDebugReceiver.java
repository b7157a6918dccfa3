package com.taobao.windmill.bundle.debug;

import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: WXRemoteDebugReceiver, with what the app calls. */
public class WXRemoteDebugReceiver {
    public WXRemoteDebugReceiver() {
    }
    public WXRemoteDebugReceiver(BaseActivity baseActivity) {
    }
}
