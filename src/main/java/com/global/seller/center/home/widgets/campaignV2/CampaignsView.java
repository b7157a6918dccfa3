/*
 * Binds one campaign card showing an image, a title, a date range and a countdown, and forwards
 * taps on the card to a WidgetClickListener together with the bound content. bindData turns the
 * campaign's countDown value into a deadline on the SystemClock.elapsedRealtime clock and renders
 * the countdown once. Later ticks come from calls to setCountdownText with a fresh elapsedRealtime
 * value. The card's countdown style and badge visibility can be changed from outside.
 */
package com.global.seller.center.home.widgets.campaignV2;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.net.TimeUtils;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.imageloader.api.IImageLoaderService;
import service.ServiceLocator;
import org.apache.commons.lang3.time.DateFormatUtils;

public class CampaignsView extends FrameLayout{

    /**
     * HOUR, MINUTE and DAY are in seconds, because setCountdownText compares them against a
     * remaining time in seconds.
     */
    private static final long HOUR = 60 *  60;

    private static final long MINUTE = 60;

    private static final long DAY = 24 * HOUR;

    private String TAG = "CampaignsView";



    private ImageView imageView;

    private TextView titleTextView;

    private TextView timeTextView;

    private TextView countdownTextView;

    private ImageView badgeImageView;

    private static final String TIME_FORMAT = "yyyy/MM/dd";

    /**
     * Deadline in milliseconds on the elapsedRealtime clock, set by bindData and read by
     * setCountdownText.
     */
    private long countdownTimeInterval = 0;

    private WidgetClickListener widgetClickListener;

    public CampaignsView(Context context, WidgetClickListener widgetClickListener) {
        this(context, null, null);
        // The listener is stored after delegation, because the constructors this one calls do not
        // keep it.
        this.widgetClickListener = widgetClickListener;
    }

    public CampaignsView(Context context, @Nullable AttributeSet attrs, WidgetClickListener widgetClickListener) {
        this(context, attrs, 0);
    }

    public CampaignsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.campaigns_item_v2, this, true);
        imageView = findViewById(ResourceIds.IdRes2.campagins_image);
        titleTextView = findViewById(ResourceIds.IdRes2.title);
        timeTextView = findViewById(ResourceIds.IdRes2.valid_time);
        countdownTextView = findViewById(ResourceIds.IdRes2.countdown_time);
        badgeImageView = findViewById(ResourceIds.IdRes2.campaign_badge);
    }

    public void bindData(final CampaignEntity.CampaignContent content){
        // countDown is treated as a wall-clock instant in seconds and moved onto the monotonic
        // clock. With synced time W ms, elapsed time E ms and countDown = W/1000 + 3600, the
        // interval is E + 3,600,000, and setCountdownText(E) then shows 3600s as
        // "00d:01h:00m:00s".
        countdownTimeInterval = content.contentMap.countDown * 1000L - TimeUtils.getSyncedTimeMillis() + SystemClock.elapsedRealtime();
        setCountdownText(SystemClock.elapsedRealtime());

        titleTextView.setText(content.contentMap.title);
        // Start and end are seconds, scaled to milliseconds and formatted with the default time
        // zone.
        timeTextView.setText(
                DateFormatUtils.format(content.contentMap.startTime * 1000L, TIME_FORMAT)
                 + " - " +
                        DateFormatUtils.format(content.contentMap.endTime * 1000L, TIME_FORMAT)
        );
        // The load is posted to the view's queue so it runs after this call returns. It requests a
        // 220×105dp image with only the top corners rounded by 6dp.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getInstance().getService(IImageLoaderService.class).displayImage(imageView,
                        content.imgUrl,
                        DisplayUtils.dpToPxInt(220),
                        DisplayUtils.dpToPxInt(105),
                        1f,
                        new RoundedCornersBitmapProcessor(DisplayUtils.dpToPxInt(6), 0, RoundedCornersBitmapProcessor.CornerType.TOP));
            }
        });
        // Sets a new click listener on each bind, so a tap reports the content bound most
        // recently.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null){
                    widgetClickListener.onClick(v, content, 3);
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

    /**
     * 设置倒计时框的样式
     * @param countdownBackgroudL 背景样式的资源 id
     * @param textColor 文字颜色的资源id
     */
    public void setCountdownBackground(@DrawableRes int countdownBackgroudL,
                                       @ColorRes int textColor){
        countdownTextView.setBackgroundResource(countdownBackgroudL);
        countdownTextView.setTextColor(getContext().getResources().getColor(textColor));

    }


    /**
     * upTime must be on the same clock as countdownTimeInterval, which is elapsedRealtime. The
     * result has the form DDd:HHh:MMm:SSs, with each field padded to two digits. For 90061s left,
     * one day leaves 3661, one hour leaves 61, and one minute leaves 1, giving "01d:01h:01m:01s".
     */
    public void setCountdownText(long upTime){
        StringBuffer buffer = new StringBuffer();
        long timeCount = (countdownTimeInterval - upTime) / 1000;
        // A passed deadline shows all zeros instead of negative fields.
        if (timeCount < 0){
            timeCount = 0;
        }
        if (timeCount >= DAY){
            // The day count is not capped, so 100 days or more prints three digits.
            int day = (int) (timeCount / DAY);
            if (day < 10){
                buffer.append("0");
            }
            buffer.append(day);
            buffer.append("d:");
            timeCount -= (day * DAY);
        } else {
            buffer.append("00d:");
        }

        if (timeCount >= HOUR){
            int hour = (int) (timeCount / HOUR);
            if (hour < 10){
                buffer.append("0");
            }
            buffer.append(hour);
            buffer.append("h:");
            timeCount -= (hour * HOUR);
        } else {
            buffer.append("00h:");
        }

        if (timeCount >= MINUTE){
            int minute = (int) (timeCount / MINUTE);
            if (minute < 10){
                buffer.append("0");
            }
            buffer.append(minute);
            buffer.append("m:");
            timeCount -= (minute * 60);
        } else {
            buffer.append("00m:");
        }

        if (timeCount < 10){
            buffer.append("0");
        }
        buffer.append(timeCount);
        buffer.append("s");

        countdownTextView.setText(buffer.toString());
    }

    public void setShowBadge(boolean show){
        badgeImageView.setVisibility(show ? VISIBLE : GONE);
    }


}
