/*
 * Turns each received broadcast into a ShareResultEvent posted on the default EventBus, so bus
 * subscribers are told without handling the intent.
 */
package com.global.seller.center.products;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import shared.core.app.modules.common.config.events.ShareResultEvent;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ShareResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        EventBus.getDefault().post(new ShareResultEvent());
    }
}
