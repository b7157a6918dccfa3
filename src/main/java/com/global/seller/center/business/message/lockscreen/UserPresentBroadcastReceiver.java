package com.global.seller.center.business.message.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * On the user's unlock (ACTION_USER_PRESENT) the lock-screen message page is no longer needed: it
 * is told to close through a local broadcast.
 */
public class UserPresentBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_CLOSE_LOCK_SCREEN = "action_lock_screen_notification_close";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CLOSE_LOCK_SCREEN));
        }
    }
}
