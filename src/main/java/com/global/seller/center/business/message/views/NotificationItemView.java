/*
 * Shows a notification summary row with a bell icon, a title, the latest message and its time, and
 * an unread badge. It inflates a row layout into itself with placeholder text, and while attached
 * to a window it listens to the notification service and redraws from each NotificationTabInfo it
 * receives. A click opens the notification route and passes the category id from the last update.
 * The service is looked up once in the constructor and is used on attach and on detach.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.api.bean.INotificationUpdateListener;
import com.sc.lazada.notice.api.bean.NotificationMessage;
import com.sc.lazada.notice.api.bean.NotificationTabInfo;
import com.shop.sellercenter.R;

import java.util.List;

import config.NavConfig;
import service.ServiceLocator;

public class NotificationItemView extends FrameLayout implements INotificationUpdateListener {
    @NonNull
    private final INotificationService mNotificationService;

    /**
     * This is the category passed on click; it keeps this default until the first update replaces
     * it.
     */
    private long mCategoryId = 7001L;

    private MessageUrlImageView iconView;

    private TextView titleView;

    private TextView contentView;

    private TextView dataView;

    private TextView unReadNumView;

    private ImageView unReadDotView;

    public NotificationItemView(Context context) {
        this(context, null);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row layout is inflated with this FrameLayout as its parent, so the views looked up
        // in initView are its children.
        FrameLayout.inflate(context, R.layout.item_conversation_list, this);
        initView();

        // The lookup happens after initView, which does not use the service; only the attach and
        // detach callbacks do.
        mNotificationService = ServiceLocator.getInstance().getService(INotificationService.class);
    }

    private void initView() {
        // Adds 8 dp of top and bottom padding, converted to pixels.
        int d8 = DisplayUtils.dpToPxInt(8);
        setPadding(0,d8,0,d8);
        iconView = findViewById(R.id.item_conversation_icon);
        titleView = findViewById(R.id.item_conversation_title);
        contentView = findViewById(R.id.item_conversation_content);
        dataView = findViewById(R.id.item_conversation_title_data);
        unReadNumView = findViewById(R.id.item_conversation_new_count);
        unReadDotView = findViewById(R.id.item_conversation_new_icon);

        unReadNumView.setVisibility(GONE);
        unReadDotView.setVisibility(GONE);
        titleView.setText(R.string.notification_title);
        contentView.setText(R.string.notification_empty_notification_text);
        iconView.setImageResource(R.drawable.ic_notification);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                // mCategoryId is read at click time, so the category from the most recent update
                // is the one sent.
                args.putLong("key_category_id", mCategoryId);

                Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path("/flutter/notification").build();

                INavigatorService naviService = ServiceLocator.getInstance().getService(INavigatorService.class);
                naviService.navigate(NotificationItemView.this.getContext(), uri.toString(), args);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view registers first, so an update raised by the next call can already reach it.
        mNotificationService.registerNotificationUpdateListener(this);
        mNotificationService.notifyNotificationUpdated();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so the view is registered only while
        // it is attached.
        mNotificationService.unregisterNotificationUpdateListener(this);
    }

    @Override
    public void onNotificationUpdated(@NonNull NotificationTabInfo notificationTabInfo) {
        mCategoryId = notificationTabInfo.importantCategoryId;

        iconView.setTag(notificationTabInfo.bellImg);
        iconView.setImageUrl(notificationTabInfo.bellImg);

        List<NotificationTabInfo.Message> top1Messages = notificationTabInfo.top1Message;
        // With no top message the row shows the empty-state text and clears the time; otherwise
        // only the first message in the list is shown.
        if (top1Messages == null || top1Messages.isEmpty()) {
            contentView.setText(R.string.notification_empty_notification_text);
            dataView.setText(null);
        } else {
            NotificationTabInfo.Message top1Message = top1Messages.get(0);
            NotificationMessage message = top1Message.message;
            contentView.setText(message.title);
            dataView.setText(top1Message.time);
        }

        // Badge rules: with no red dot both views are hidden; an empty or "." text shows the plain
        // dot; any other text shows the number view.
        if (!notificationTabInfo.redDot) {
            unReadNumView.setVisibility(GONE);
            unReadDotView.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(notificationTabInfo.redDotText)
                    || ".".equals(notificationTabInfo.redDotText)) {
                unReadDotView.setVisibility(VISIBLE);
                unReadNumView.setVisibility(GONE);
            } else {
                unReadDotView.setVisibility(GONE);
                unReadNumView.setVisibility(VISIBLE);

                // Digit-only counts above 99 are capped, so "150" shows "99+" and "42" shows "42".
                // Text that is not all digits is shown as given.
                if (TextUtils.isDigitsOnly(notificationTabInfo.redDotText)) {
                    int unread = Integer.parseInt(notificationTabInfo.redDotText);
                    if (unread > 99) {
                        unReadNumView.setText("99+");
                    } else {
                        unReadNumView.setText(notificationTabInfo.redDotText);
                    }
                } else {
                    unReadNumView.setText(notificationTabInfo.redDotText);
                }
            }
        }
    }
}
