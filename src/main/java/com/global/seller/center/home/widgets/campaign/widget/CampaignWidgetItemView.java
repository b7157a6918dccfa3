/*
 * A list item for one campaign: image, title, a tag label, and a registration deadline. Before the
 * deadline the text is a countdown like "01d : 02h : 03m : 04s"; after it, the text is a date like
 * "dd <month> yy". A java.util.Timer ticks once a second on its own thread, moves each refresh
 * onto the UI thread through the hosting Activity, and cancels itself once the deadline has
 * passed. The timer runs only while the view is attached to a window: attaching restarts it if the
 * deadline is still ahead, and detaching cancels it.
 */
package com.global.seller.center.home.widgets.campaign.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import shared.seller.app.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.utils.MonthNameFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CampaignWidgetItemView extends LinearLayout implements View.OnClickListener {

    private RoundImageView itemImg;
    private ViewGroup itemRegisLayout;
    private TextView itemTitle;
    private TextView regisTimeHint;
    private TextView regisTimeTv;
    private TextView itemTag;
    private Timer timer;
    /**
     * The deadline in milliseconds. -1 means no data has been bound, which keeps the timer from
     * starting on attach.
     */
    private long registerEndTime = -1;

    public CampaignWidgetItemView(Context context) {
        this(context, null);
    }

    public CampaignWidgetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignWidgetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_campaign_widget, this);
        initView();
    }

    private void initView() {
        itemImg = findViewById(R.id.campaign_widget_item_img);
        itemTitle = findViewById(R.id.campaign_widget_item_title);
        itemTag = findViewById(R.id.campaign_widget_item_tag);
        itemRegisLayout = findViewById(R.id.campaign_widget_item_regis_time_layout);
        regisTimeHint = findViewById(R.id.campaign_widget_item_regis_time_hint);
        regisTimeTv = findViewById(R.id.campaign_widget_item_regis_time);
    }

    public void setData(CampaignItemData item) {
        // A null item leaves whatever was bound before on screen.
        if (item == null) return;

        Phenix.instance().load(item.imgUrl).into(itemImg);
        itemTitle.setText(item.name);
        handleItemTag(item);
        // The server gives seconds; the countdown math works in milliseconds.
        registerEndTime = item.registerEndTime * 1000L;
        regisTimeTv.setText(handleRegisTime(registerEndTime));
        // startCountDown does nothing while the view is detached; in that case onAttachedToWindow
        // starts it later.
        try {
            // The first refresh comes one second after binding or attaching, then once every second.
            startCountDown();
        } catch (Exception e) {

        }

        // The selected state marks highlighted business types, so selector drawables in the layout
        // can style them differently.
        if (CampaignArgs.isHighlightBizType(item.bizType)) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    /**
     * Expects three space-separated parts and replaces the middle one, a month number, with
     * MonthNameFormatter's name for it. Any failure, such as fewer than three parts, returns an
     * empty string.
     */
    private String handleDateMonth(String val) {
        try {
            String[] onceSplit = val.split(" ");
            String month = MonthNameFormatter.toMonthName(onceSplit[1]);
            return onceSplit[0] + " " + month + " " + onceSplit[2];
        } catch (Exception e) {
            return "";
        }
    }

    private String handleFormat(long time) {
        try {
            // Uses the device's default locale and time zone. The month comes out as a number here
            // and is turned into a name by handleDateMonth.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yy");
            return handleDateMonth(sdf.format(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A highlighted business type always shows its business-type label. Otherwise the last tag's
     * value is shown, and an empty tag list or a null last tag falls back to the label. Only a
     * null item hides the tag.
     */
    private void handleItemTag(CampaignItemData itemData) {
        if (itemData == null) {
            itemTag.setVisibility(GONE);
            return;
        }
        if (CampaignArgs.isHighlightBizType(itemData.bizType)) {
            itemTag.setText(CampaignArgs.getBizTypeLabel(getContext(), itemData.bizType));
            return;
        }

        if (itemData.tags == null || itemData.tags.isEmpty()) {
            itemTag.setText(CampaignArgs.getBizTypeLabel(getContext(), itemData.bizType));
            return;
        }

        CampaignItemData.CampaignTagData tagData = itemData.tags.get(itemData.tags.size() - 1);
        if (tagData == null) {
            itemTag.setText(CampaignArgs.getBizTypeLabel(getContext(), itemData.bizType));
            return;
        }

        itemTag.setText(tagData.value);
    }

    private String handleRegisTime(long time) {
        String readTime = "";
        long restTime = time - System.currentTimeMillis();
        // A deadline that is now or already past shows the date instead of a countdown.
        if (restTime <= 0) {
            return handleFormat(time);
        }
        // The time is split into days, hours, minutes and seconds with remainders. For example,
        // 90,061,000 ms gives "01d : 01h : 01m : 01s".
        long day = restTime / 1000 / 24 / 60 / 60;
        long afterDay = restTime - (day * 24 * 60 * 60 * 1000);
        if (day < 10) {
            readTime += "0" + day + "d : ";
        } else {
            readTime += day + "d : ";
        }
        long hour = afterDay / 1000 / 60 / 60;
        long afterHour = afterDay - (hour * 60 * 60 * 1000);
        if (hour < 10) {
            readTime += "0" + hour + "h : ";
        } else {
            readTime += hour + "h : ";
        }
        long min = afterHour / 1000 / 60;
        long afterMin = afterHour - (min * 60 * 1000);
        if (min < 10) {
            readTime += "0" + min + "m : ";
        } else {
            readTime += min + "m : ";
        }
        long sec = afterMin / 1000;
        if (sec < 10) {
            readTime += "0" + sec + "s";
        } else {
            readTime += sec + "s";
        }
        return readTime + "";
    }

    /**
     * One task object holds the tick logic. It is run through a wrapper task because a TimerTask
     * cannot be scheduled again once it has been scheduled.
     */
    private TimerTask countDownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread and reads registerEndTime, which setData may change on the
            // UI thread.
            if (registerEndTime != -1 && registerEndTime >= System.currentTimeMillis()) {
                // When the context is not an Activity, no refresh happens, but the timer keeps
                // running until the deadline passes.
                if (CampaignWidgetItemView.this.getContext() instanceof Activity) {
                    ((Activity)CampaignWidgetItemView.this.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRegisTime();
                        }
                    });
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }

        private void refreshRegisTime() {
            regisTimeTv.setText(handleRegisTime(registerEndTime));
        }
    };


    private void startCountDown() {
        // Any earlier timer is cancelled first, so binding again never leaves two timers updating
        // the same text.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // With no window token the view is not attached, so no timer is started.
        if (getWindowToken() == null) {
            return;
        }
        timer = new Timer();
        // A new wrapper task is created on each start because a cancelled or already scheduled
        // TimerTask cannot be scheduled again. Delegating to countDownTask lets the countdown
        // restart after a detach.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countDownTask.run();
            }
        }, 1000, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts on attach only while a deadline is bound and still ahead.
        if (registerEndTime != -1 && registerEndTime >= System.currentTimeMillis()) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach ends the timer thread while the view is off screen, and stops ticks
        // from touching a detached view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {

    }


}
