package com.alibaba.triver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the mini-app container kit (triver) SDK: TriverUccLoginReceiver, with what the app calls. */
public class TriverUccLoginReceiver extends BroadcastReceiver {
    public static final String NOTIFY_UCC_LOGIN_SUCCESS = "notify_ucc_login_success";
    public static final String NOTIFY_UCC_LOGOUT = "notify_ucc_logout";

    public TriverUccLoginReceiver() {
    }
    public TriverUccLoginReceiver(String string) {
    }
    public void onReceive(Context context, Intent intent) {
    }
}
