/*
 * Floating copy of the notification bar that mirrors whichever entity NotificationBarWidget
 * reports, and shows or hides on its instructions. onNoticeDataChanged restyles the text, icon and
 * background for onboarding and other entities, and installs a click handler for that entity.
 * onNoticeViewChanged applies the visibility the widget computes from scrolling. Child views are
 * looked up only in onFinishInflate, so the layout must come from XML containing tv_content and
 * iv_icon before any entity arrives.
 */
package com.global.seller.center.home.widgets.notificationbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.foundation.platform.push.ProtocolManager;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class NotificationFloatLayout extends LinearLayout implements NotificationBarWidget.NoticeStatusObserver {

    private TextView mTvContent;

    private TUrlImageView mIvIcon;

    public NotificationFloatLayout(Context context) {
        super(context);
    }

    public NotificationFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvContent = findViewById(R.id.tv_content);
        mIvIcon = findViewById(R.id.iv_icon);
    }

    @Override
    public void onNoticeDataChanged(NotificationEntity entity) {
        //同步数据变更
        if (entity == null) {
            // A null entity leaves the current content and click handler in place.
            return;
        }
        mTvContent.setText(entity.title == null ? "" : entity.title);
        // Onboarding entities use the entity's icon when one is given and fall back to the blue
        // icon; other entities always use the blue icon and the plain float background.
        if (TextUtils.equals("onboarding", entity.type)) {
            // Onboarding.
            if (!TextUtils.isEmpty(entity.icon)) {
                mIvIcon.setImageUrl(entity.icon);
            } else {
                mIvIcon.setImageResource(R.drawable.home_notification_icon_blue);
            }
            setBackgroundResource(R.drawable.home_widget_notification_gradient_float_bg);
        } else {
            mIvIcon.setImageResource(R.drawable.home_notification_icon_blue);
            setBackgroundResource(R.drawable.home_widget_notification_float_bg);
        }
        // Each call replaces the click handler, so a tap acts on the last entity shown. The
        // handler follows the same rules as the bar's item clicks: a missing service or href
        // returns before the click event is tracked.
        setOnClickListener(v -> {
            if (TextUtils.equals(entity.type, "system")) {
                // System notice type.
                if (entity.openProtocolAction != null) {
                    ProtocolManager.getInstance().executeProtocol(entity.openProtocolAction.toString());
                }
            } else if (TextUtils.equals(entity.type, "onboarding")) {
                // Redirect onboarding page.
                IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
                if (onboardingService == null) {
                    LogHelper.debugWithTag("dynamic_fw", "NotificationFloatLayout",
                            "onboardingService is null, please check.");
                    return;
                }

                if (TextUtils.isEmpty(entity.href)) {
                    LogHelper.debugWithTag("dynamic_fw", "NotificationFloatLayout",
                            "href is empty, please check.");
                    return;
                }
                onboardingService.handleAction(getContext(), entity.href, entity.data);
            }

            AnalyticsTracker.sendEvent("Page_homepagev2",
                    "Page_homepagev2_notification_" + entity.msgId);
        });
    }

    @Override
    public void onNoticeViewChanged(int viewGone) {
        //处理悬浮View事件
        if (getVisibility() != viewGone) {
            setVisibility(viewGone);
        }
    }
}
