/*
 * Horizontal banner for one notification, whose background, logo, text color and arrow come from
 * the notification's status style. The constructor inflates the layout, and initView sets 10dp
 * padding on all sides, horizontal orientation and full-width params with a 10dp top margin, then
 * looks up the logo, text and arrow views. init applies the style drawables and colors, fills the
 * text, shows the arrow only when an action URL exists, and makes the whole banner clickable.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.model.Notification;
import com.global.seller.center.account.health.model.Status;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class NotificationView extends LinearLayout {

    private ImageView mLogoView;
    private TextView mTextView;
    private ImageView mArrowView;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_account_health_widget_notification, this);

        initView();
    }

    private void initView() {
        int padding = DensityUtil.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        setLayoutParams(params);

        mLogoView = findViewById(R.id.notification_logo);
        mTextView = findViewById(R.id.notification_text);
        mArrowView = findViewById(R.id.notification_arrow);


    }

    public void init(Notification notification) {
        // A null notification leaves the banner unstyled and without a click listener.
        if (notification == null) {
            return;
        }

        // The style must be present; each of its getters supplies a resource id for the
        // ContextCompat lookups below.
        Status style = notification.getStyle();
        setBackground(ContextCompat.getDrawable(getContext(), style.getNotificationBg()));
        mLogoView.setImageDrawable(ContextCompat.getDrawable(getContext(), style.getNotificationLogo()));
        mTextView.setText(notification.getContent());
        mTextView.setTextColor(ContextCompat.getColor(getContext(), style.getNotificationTextColor()));
        mArrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), style.getNotificationArrow()));

        // A null or empty action URL hides the arrow with GONE, so it takes no space in the row.
        mArrowView.setVisibility(TextUtils.isEmpty(notification.getActionUrl()) ? GONE : VISIBLE);
        // The listener is set even without a URL: a tap is still tracked but navigates nowhere. A
        // second init call replaces it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_notification_dialog_item");
                // The URL is checked again at tap time on the notification captured here.
                if (!TextUtils.isEmpty(notification.getActionUrl())) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), notification.getActionUrl());
                }
            }
        });
    }
}
