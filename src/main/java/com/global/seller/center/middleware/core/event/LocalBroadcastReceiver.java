/*
 * Bridges Android broadcasts into the in-process event bus: a broadcast with the matching action
 * has its parcelled LocalMessage unpacked and dispatched to LocalEventBus.
 */
package com.global.seller.center.middleware.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event2.LocalEventBus;
import app.util.Logger2;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; if the extra is absent the null message is passed on as is.
        if(StringUtils2.isEqual(intent.getAction(),"com.sc.lazada.event")){
            LocalMessage msg = intent.getParcelableExtra("local_event");
            Logger2.logDebug("LocalBroadcastReceiver","eventbus- onReceive: "+msg);
            LocalEventBus.getInstance().dispatchEvent(msg);
        }
    }

}
