package com.global.seller.center.business.message.strongnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.global.seller.center.business.message.strongnotification.filter.IFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the screens' filters for the strong-notification window and hears when the conversation
 * list has loaded ("message_fragment_msg_load_end", registered by MessageBundle). The window may
 * show only while no filter holds it back.
 */
public class StrongNotificationWindowManager extends BroadcastReceiver {

    private static final StrongNotificationWindowManager INSTANCE = new StrongNotificationWindowManager();

    private final List<IFilter> filters = new CopyOnWriteArrayList<>();

    /** Set each time the conversation list reports its load end. */
    public volatile boolean conversationsLoaded;

    public static StrongNotificationWindowManager getInstance() {
        return INSTANCE;
    }

    public void addFilter(IFilter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(IFilter filter) {
        filters.remove(filter);
    }

    public boolean canShowWindow() {
        for (IFilter filter : filters) {
            if (!filter.needShowWindow()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "message_fragment_msg_load_end".equals(intent.getAction())) {
            conversationsLoaded = true;
        }
    }
}
