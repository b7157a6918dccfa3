package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: ReloadReceiver, with what the app calls. */
public class ReloadReceiver extends BroadcastReceiver {
    public ReloadReceiver() {
    }
    public ReloadReceiver(Object arg, Object arg2, BaseActivity baseActivity) {
    }
    public void onReceive(Context context, Intent intent) {
    }
}
