/*
 * A card that shows one campaign: title, validity dates, image, a badge, and a countdown in the
 * form DD:HH:MM:SS. BindData turns the campaign's end time into a deadline on the elapsed-realtime
 * clock and then draws the countdown once. Later ticks happen only when a caller passes the
 * current SystemClock.elapsedRealtime() to setCountdownText. Clicking the card hands its redirect
 * URL to the widget click listener.
 */
package com.global.seller.center.home.widgets.campaign;

import com.global.seller.center.home.widgets.campaignV2.CampaignEntity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.net.TimeUtils;

import shared.seller.app.core.home.R;
import com.sc.lazada.imageloader.api.IImageLoaderService;
import service.ServiceLocator;
import org.apache.commons.lang3.time.DateFormatUtils;

public class CampaignsView extends FrameLayout {

    private String TAG = "CampaignsView";

    private TextView titleTextView;
    private TextView timeTextView;
    private TextView countdownTextView;
    private ImageView imageView;
    private ImageView badgeImageView;

    private static final String TIME_FORMAT = "yyyy/MM/dd";

    /**
     * These time units are in seconds, because setCountdownText works on whole seconds.
     */
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The countdown deadline in milliseconds, on the SystemClock.elapsedRealtime clock.
     */
    private long countdownTimeInterval = 0;

    private WidgetClickListener widgetClickListener;

    /**
     * The constructors that take a click listener keep it. With the other constructor it stays null
     * and clicks do nothing.
     */
    public CampaignsView(@NonNull Context context, WidgetClickListener widgetClickListener) {
        super(context);
        init(context);
        this.widgetClickListener = widgetClickListener;
    }

    public CampaignsView(@NonNull Context context, @Nullable AttributeSet attrs, WidgetClickListener widgetClickListener) {
        super(context, attrs);
        init(context);
        this.widgetClickListener = widgetClickListener;
    }

    public CampaignsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.campaigns_item, this, true);
        imageView = findViewById(R.id.campagins_image);

        titleTextView = findViewById(R.id.title);
        timeTextView = findViewById(R.id.valid_time);
        countdownTextView = findViewById(R.id.countdown_time);
        badgeImageView = findViewById(R.id.campaign_badge);
        setBackgroundResource(R.drawable.home_campaigns_bg);
    }

    public void BindData(final CampaignEntity.CampaignContent campaignEntity) {
        // countDown is an end time in seconds on the synced server clock. It is shifted onto the
        // elapsed clock so that changes to the device clock do not move it. For example, countDown
        // 1000 gives 1,000,000 ms; with synced now at 990,000 and elapsed at 50,000, the deadline
        // is 60,000, which is 10 seconds left.
        countdownTimeInterval = campaignEntity.contentMap.countDown * 1000L
                - TimeUtils.getSyncedTimeMillis()
                + SystemClock.elapsedRealtime();
        setCountdownText(SystemClock.elapsedRealtime());
        titleTextView.setText(campaignEntity.contentMap.title);
        // Start and end times are in seconds. DateFormatUtils formats them in the default time
        // zone as year/month/day.
        String startTime = DateFormatUtils.format(campaignEntity.contentMap.startTime * 1000L, TIME_FORMAT);
        String endTime = DateFormatUtils.format(campaignEntity.contentMap.endTime * 1000L, TIME_FORMAT);
        timeTextView.setText(startTime + " - " + endTime);
        // Posted so the image loads after layout, when imageView has a real width and height to
        // size the request. Before layout both would be 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getInstance().getService(IImageLoaderService.class).displayImage(imageView, campaignEntity.imgUrl, imageView.getWidth(), imageView.getHeight());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null) {
                    // The redirect URL is passed with type 3, where AEBannerAdapter passes the
                    // entity with type 1.
                    widgetClickListener.onClick(v, campaignEntity.reDirectUrl, 3);
                }
            }
        });
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setCountdownBackground(int urlId, int textColor) {
        countdownTextView.setBackgroundResource(urlId);
        // textColor is a color resource id, which is resolved here, not a color value.
        countdownTextView.setTextColor(getContext().getResources().getColor(textColor));
    }

    public void setCountdownText(long elapsedTime) {
        StringBuffer time = new StringBuffer("");
        // Remaining whole seconds until the deadline. An expired deadline is clamped to 0 and
        // shows 00:00:00:00.
        long surplusTime = (countdownTimeInterval - elapsedTime) / 1000;
        if (surplusTime < 0) {
            surplusTime = 0;
        }
        // Each field is padded to at least two digits; days can grow past two. For example, 90061
        // seconds gives 01:01:01:01.
        if (surplusTime >= DAY) {
            int h = (int) (surplusTime / DAY);
            if (h < 10) {
                time.append("0");
            }
            time.append(h);
            time.append(":");
            surplusTime -= h * DAY;
        } else {
            time.append("00:");
        }

        if (surplusTime >= HOUR) {
            int h = (int) (surplusTime / HOUR);
            if (h < 10) {
                time.append("0");
            }
            time.append(h);
            time.append(":");
            surplusTime -= h * HOUR;
        } else {
            time.append("00:");
        }

        if (surplusTime >= MINUTE) {
            int i = (int) (surplusTime / MINUTE);
            if (i < 10) {
                time.append("0");
            }
            time.append(i);
            time.append(":");
            surplusTime -= i * MINUTE;
        } else {
            time.append("00:");
        }

        // Whatever is left after removing days, hours and minutes is below 60, so this is the
        // seconds field.
        if (surplusTime < 10) {
            time.append("0");
        }
        time.append(surplusTime + "");
        countdownTextView.setText(time.toString());
    }

    public void setShowBadge(boolean isShow) {
        badgeImageView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
