/*
 * Hosts the conversation list fragment and receives its events. While the screen is between
 * onStart and onStop, it registers a NotificationListener as a filter with the message
 * notification manager, and it removes the filter when the screen stops.
 */
package com.global.seller.center.business.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.fragment.ConversationListFragment;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import notification.NotificationListener;

public class ConversationListActivity extends MessageBaseActivity implements EventListener {
    public ConversationListFragment conversationFragment;
    public NotificationListener notificationListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        MessageLog.e("ConversationListActivity", "onCreate");
        conversationFragment = ConversationListFragment.newInstance();
        conversationFragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, conversationFragment).commitAllowingStateLoss();
        // Created once per activity, so the same instance is added in onStart and removed in
        // onStop.
        notificationListener = new NotificationListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageLog.e("ConversationListActivity", "onDestroy");
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // When the fragment reports it is ready, an empty TextView is added as the list header.
        if ("component_ready".equals(event.name)) {
            if (conversationFragment != null) {
                TextView headerView = new TextView(this);
                conversationFragment.addHeaderView(headerView);
            }
        } else if ("unread_num_update".equals(event.name)) {
            Integer unreadMessage = (Integer) event.arg0;
            Boolean bridge = (Boolean) event.arg1;
        }
        // Every event is left unconsumed.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageNotificationManager.getInstance().addFilter(notificationListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(notificationListener);
    }
}
