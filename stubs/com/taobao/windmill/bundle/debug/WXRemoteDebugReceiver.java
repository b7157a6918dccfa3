package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: WXRemoteDebugReceiver, with what the app calls. */
public class WXRemoteDebugReceiver extends BroadcastReceiver {
    public WXRemoteDebugReceiver() {
    }
    public WXRemoteDebugReceiver(BaseActivity baseActivity) {
    }
    public void onReceive(Context context, Intent intent) {
    }
}
