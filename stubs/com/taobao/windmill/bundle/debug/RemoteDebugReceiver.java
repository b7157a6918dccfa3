package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: RemoteDebugReceiver, with what the app calls. */
public class RemoteDebugReceiver extends BroadcastReceiver {
    public RemoteDebugReceiver() {
    }
    public RemoteDebugReceiver(Object arg, Object arg2, BaseActivity baseActivity) {
    }
    public void onReceive(Context context, Intent intent) {
    }
}
