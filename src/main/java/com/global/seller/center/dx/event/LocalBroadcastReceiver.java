/*
 * Handles broadcasts whose action is exactly "com.global.seller.center.event" by reading the
 * LocalMessage parcelable stored under "local_event", logging it and passing it to
 * LocalEventBus.getInstance().dispatchEvent.
 */
package com.global.seller.center.dx.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import logging.Logger2;

import app.event.LocalEventBus;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringUtils2.isEqual(intent.getAction(),
                "com.global.seller.center.event")) {
            // If the extra is absent, the message is null, and null is logged and dispatched.
            LocalMessage message = intent.getParcelableExtra("local_event");
            Logger2.log("LocalBroadcastReceiver", "eventbus- onReceive: " + message);
            LocalEventBus.getInstance().dispatchEvent(message);
        }
    }
}
