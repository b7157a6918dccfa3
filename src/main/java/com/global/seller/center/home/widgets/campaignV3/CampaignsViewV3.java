/*
 * Card view for one item in the campaign row. bindData sets the title and image, then shows either
 * a countdown with a date range for a "campaign" item or a description for a "promotion" item. The
 * parent widget's timer calls setCountdownText every second. That method formats the time left
 * before the deadline stored by bindCampaign as days, hours, minutes and seconds.
 */
package com.global.seller.center.home.widgets.campaignV3;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import org.apache.commons.lang3.time.DateFormatUtils;
import com.global.seller.center.middleware.net.TimeUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;

/**
 * 营销活动入口，item view
 *
 */
public class CampaignsViewV3 extends FrameLayout {
    private TUrlImageView imageView;
    private TextView titleTextView;
    private TextView timeTextView;
    private TextView countdownTextView;
    private ImageView badgeImageView;

    private CardView mCvLayout;

    private WidgetClickListener widgetClickListener;

    /**
     * Campaign deadline on the SystemClock.elapsedRealtime timeline, in milliseconds; it is 0
     * until a campaign is bound.
     */
    private long countdownTimeInterval = 0;

    /**
     * The listener is stored after the constructor chain has inflated the layout; it is read only
     * when the card is clicked.
     */
    public CampaignsViewV3(Context context, WidgetClickListener widgetClickListener) {
        this(context, null, null);
        this.widgetClickListener = widgetClickListener;
    }

    public CampaignsViewV3(Context context, AttributeSet attrs, WidgetClickListener widgetClickListener) {
        this(context, attrs, 0);
    }

    public CampaignsViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attach set to true, so the layout's root becomes a child of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.campaigns_item_v3, this, true);

        imageView = (TUrlImageView) findViewById(R.id.campagins_image);
        titleTextView = (TextView) findViewById(R.id.title);
        timeTextView = (TextView) findViewById(R.id.valid_time);
        countdownTextView = (TextView) findViewById(R.id.countdown_time);
        badgeImageView = (ImageView) findViewById(R.id.campaign_badge);
        mCvLayout = (CardView) findViewById(R.id.cv_market_center);
    }

    public void bindData(MarketCenterEntity.WidgetContent contentBean) {
        // A null item or content map leaves the card unchanged, with no click listener and no
        // exposure event.
        if (contentBean == null) {
            return;
        }
        MarketCenterEntity.WidgetContent.ContentMap contentMap = contentBean.contentMap;
        if (contentMap == null) {
            return;
        }

        titleTextView.setText(contentMap.title);
        imageView.setImageUrl(contentBean.imgUrl);
        // Items of any other type get only the title and the image.
        if (TextUtils.equals(contentBean.itemType, "campaign")) {
            bindCampaign(contentMap);
        } else if (TextUtils.equals(contentBean.itemType, "promotion")) {
            bindPromotion(contentMap);
        }

        setOnClickListener(view -> {
            if (widgetClickListener != null) {
                // The whole item object goes to the click listener with click type 3.
                widgetClickListener.onClick(view, contentBean, 3);
            }
        });

        // An exposure event is sent on every bind, keyed by the item's businessId.
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_exposure_campaigns_" + contentBean.businessId);
    }

    private void bindCampaign(MarketCenterEntity.WidgetContent.ContentMap campaign) {
        // countDown is an absolute time in seconds. Subtracting the synced time gives the
        // milliseconds left, and adding elapsedRealtime anchors that to the device's monotonic
        // clock. For example, countDown 1,000,100 s and synced time 1,000,000,000 ms leave 100,000
        // ms; at elapsed 50,000 the deadline is 150,000, so a tick at 60,000 shows 90 s.
        countdownTimeInterval = campaign.countDown * 1000 - TimeUtils.getSyncedTimeMillis() + SystemClock.elapsedRealtime();
        countdownTextView.setVisibility(View.VISIBLE);
        setCountdownText(SystemClock.elapsedRealtime());
        // The start and end times are in seconds, converted to milliseconds and formatted as
        // yyyy/MM/dd in the default time zone, joined by a dash.
        timeTextView.setText(String.format("%1$s-%2$s", DateFormatUtils.format(campaign.startTime * 1000, "yyyy/MM/dd"), DateFormatUtils.format(campaign.endTime * 1000, "yyyy/MM/dd")));
    }

    private void bindPromotion(MarketCenterEntity.WidgetContent.ContentMap promotion) {
        countdownTextView.setVisibility(View.GONE);
        timeTextView.setText(promotion.description);
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setCountdownBackground(@DrawableRes int res, @ColorRes int color) {
        countdownTextView.setBackgroundResource(res);
        countdownTextView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setCountdownText(long now) {
        StringBuilder sb = new StringBuilder();
        // A deadline in the past is clamped to 0 and shows as 00d 00h 00m 00s.
        long remainSeconds = (countdownTimeInterval - now) / 1000;
        if (remainSeconds < 0) {
            remainSeconds = 0;
        }

        // Each unit uses a strict greater-than, so exactly 86400 s shows 00d 24h and exactly 60 s
        // shows 00m 60s. For example, 90061 s gives 01d, then 3661 gives 01h, then 61 gives 01m,
        // leaving 01s.
        if (remainSeconds > 1 * 24 * 60 * 60) {
            int days = (int) (remainSeconds / (1 * 24 * 60 * 60));
            if (days < 10) {
                sb.append("0");
            }
            sb.append(days);
            sb.append("d");
            remainSeconds -= days * (1 * 24 * 60 * 60L);
        } else {
            sb.append("00d");
        }
        sb.append(" ");
        if (remainSeconds > 60 * 60) {
            int hours = (int) (remainSeconds / (60 * 60));
            if (hours < 10) {
                sb.append("0");
            }
            sb.append(hours);
            sb.append("h");
            remainSeconds -= hours * (60 * 60L);
        } else {
            sb.append("00h");
        }
        sb.append(" ");

        if (remainSeconds > 60) {
            int min = (int) (remainSeconds / 60);
            if (min < 10) {
                sb.append("0");
            }
            sb.append(min);
            sb.append("m");
            remainSeconds -= min * 60L;
        } else {
            sb.append("00m");
        }

        sb.append(" ");
        if (remainSeconds < 10) {
            sb.append("0");
        }
        sb.append(remainSeconds);
        sb.append("s");
        // The assembled text is inserted into the countdown string resource.
        countdownTextView.setText(getResources().getString(R.string.lazada_home_campaigns_ddl, sb.toString()));
    }

    public void setShowBadge(boolean show) {
        badgeImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the width of the inner CardView, not of this FrameLayout.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = mCvLayout.getLayoutParams();
        params.width = width;
        mCvLayout.setLayoutParams(params);
    }
}
