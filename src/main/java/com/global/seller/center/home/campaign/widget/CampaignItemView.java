/*
 * Card for one campaign in a list. It inflates its layout, then setData fills the title, image,
 * participant count, optional action button, tag chips, scene date range, stage label and
 * registration deadline. While the deadline is still ahead, the deadline text is a live countdown
 * refreshed once per second by a java.util.Timer; its background thread posts each update to the
 * UI thread through the hosting Activity. When the deadline passes, the tick cancels the timer.
 * Attaching to a window restarts the timer if time remains, and detaching cancels it, so the timer
 * lives only while the view is attached.
 */
package com.global.seller.center.home.campaign.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.dto.CampaignItemData.CampaignTagData;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import app.platform.core.base.module.R;
import com.global.seller.center.home.utils.MonthNameFormatter;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 营销活动之单个 Item View
 */
public class CampaignItemView extends RelativeLayout {

    private RoundImageView campaignImg;
    private TextView campaignTitle;
    private LinearLayout campaignTagsGroup;
    private TextView campaignDeadLineTv;
    private TextView campaignReasonBt;
    private TextView timeTv; // 显示活动时间的 TextView
    private TextView liveTv;
    private ViewGroup participatingGroup;
    private TextView participatingTv;
    /**
     * Tag classification values compared in getTagBackgroundByType.
     */
    public static final String TAG_DAILY_SALES="dailySales";
    public static final String TAG_MAGE_CAMPAIGN="mageCampaign";
    /**
     * Deadline in epoch milliseconds; -1 means no data has been set, which keeps the countdown
     * from running.
     */
    private long registerEndTime = -1;

    public CampaignItemView(Context context) {
        this(context, null);
    }

    /**
     * Shared tick body that runs on the Timer thread, so it must not touch views directly. While
     * the deadline is ahead it posts a refresh; otherwise it cancels whatever timer the field
     * currently holds, ending the countdown.
     */
    private TimerTask countDownTask = new TimerTask() {
        @Override
        public void run() {
            if (registerEndTime != -1 && registerEndTime >= System.currentTimeMillis()) {
                // If the context is not an Activity, the tick does nothing and the text is never
                // updated.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(() -> refreshDeadLineText());
                }
            } else {
                if (null != timer) {
                    timer.cancel();
                }
            }
        }

        private void refreshDeadLineText() {
            // Recomputes from the current clock each time, so a late tick still shows the correct
            // remaining time.
            campaignDeadLineTv.setText(handleRegisTime(registerEndTime));
        }
    };

    private Timer timer;

    public CampaignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_campaign_view, this);
        initView();
    }

    private void initView() {
        timeTv = findViewById(R.id.campaign_item_time);
        participatingGroup = findViewById(R.id.participating_layout);
        participatingTv = findViewById(R.id.participating_tv);
        campaignImg = findViewById(R.id.campaign_item_img);
        campaignTitle = findViewById(R.id.campaign_item_title);
        campaignTagsGroup = findViewById(R.id.campaign_item_tags);
        campaignDeadLineTv = findViewById(R.id.campaign_item_dead_line_tv);
        campaignReasonBt = findViewById(R.id.campaign_item_reason_bt);
        liveTv = findViewById(R.id.campaign_item_live);
    }

    public void setData(CampaignItemData itemData) {
        if (null == itemData) {
            return;
        }
        handleTag(itemData); // 处理标签
        campaignTitle.setText(itemData.name);
        Phenix.instance().load(itemData.imgUrl).into(campaignImg);
        // Prefixing an empty string makes this a String, so the String overload of setText is used
        // instead of the one taking a resource id.
        participatingTv.setText("" + itemData.sellerJoined);
        if (!TextUtils.isEmpty(itemData.actionDesc)) {
            campaignReasonBt.setVisibility(VISIBLE);
            campaignReasonBt.setText(itemData.actionDesc);
        } else {
            campaignReasonBt.setVisibility(GONE);
        }
        timeTv.setText(handleSceneTimeRange(itemData));
        // 秒转毫秒
        registerEndTime = itemData.registerEndTime * 1000L;
        campaignDeadLineTv.setText(handleRegisTime(itemData.registerEndTime * 1000L));

        try {
            // Restarts the countdown for this data even if the deadline has passed; the first tick
            // then cancels it. Scheduling exceptions are swallowed.
            startCountDown();
        } catch (Exception e) {

        }

        // 进行中
        if (itemData.stage == 1) {
            // The other branches must set or hide this label explicitly, because a view that
            // showed a stage earlier would otherwise keep it.
            liveTv.setVisibility(VISIBLE);
            liveTv.setText(getContext().getString(R.string.new_campaign_item_live));
            liveTv.setTextColor(Color.parseColor("#449344"));
        } else if (itemData.stage == 2) {  // 已下线
            liveTv.setVisibility(VISIBLE);
            liveTv.setText(getContext().getString(R.string.new_campaign_item_offline));
            liveTv.setTextColor(Color.parseColor("#FF312E"));
        } else {    // 默认隐藏
            liveTv.setVisibility(GONE);
        }
    }

    /**
     * Any previous timer is cancelled first, so repeated setData calls never leave two timers
     * ticking. A new Timer is created because a cancelled one cannot schedule again, and the
     * wrapper delegates to countDownTask because a TimerTask instance can be scheduled only once.
     * First tick after 1 s, then every 1 s.
     */
    private void startCountDown() {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countDownTask.run();
            }
        }, 1000, 1000); // 每一秒倒计时一次
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only while time remains; onDetachedFromWindow cancelled the timer, so without
        // this a re-attached card would stop counting.
        if (registerEndTime != -1 && registerEndTime >= System.currentTimeMillis()) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the background thread once the view leaves the window; nulling the
        // field lets the tick's null check skip cancel.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private String handleSceneTimeRange(CampaignItemData itemData) {
        if (null == itemData) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MM yy");
            String start = format.format(itemData.sceneStartTime * 1000L);
            String result = handleDateMonth(start);
            String end = format.format(itemData.sceneEndTime * 1000L);
            result += " - " + handleDateMonth(end);
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    private String handleDateMonth(String time) {
        try {
            String[] timeStrArray = time.split(" ");
            String month = MonthNameFormatter.toMonthName(timeStrArray[1]);
            return timeStrArray[0] + " " + month + " " + timeStrArray[2];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats an epoch-millisecond value as day, month name and two-digit year; used once the
     * deadline has passed.
     */
    private String handleFormat(long time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MM yy");
            String start = format.format(time);
            return handleDateMonth(start);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     *
     * @param expireTime
     * @return
     * @desc : 倒计时计算
     */
    private String handleRegisTime(long expireTime) {
        // A deadline that is past or exactly now shows a plain date. Otherwise the remaining
        // milliseconds are split into zero-padded d, h, m and s. For example, a diff of 90,061,000
        // ms gives day 1, leaving 3,661,000 ms, then hog 1, min 1, sec 1, producing "01d : 01h :
        // 01m : 01s". Days above 99 print all their digits.
        long diff = expireTime - System.currentTimeMillis();
        if (diff <= 0) {
            return handleFormat(expireTime);
        }
        String result = "";
        long day = diff / 1000 / 24 / 60 / 60;
        long aftDayMinis = diff - day * 24 * 60 * 60 * 1000;
        result += day < 10 ? "0" + day : day + ""; // 处理天
        result += "d : ";
        long hog = aftDayMinis / 1000 / 60 / 60;
        result += hog < 10 ? "0" + hog : hog + "";
        result += "h : ";
        long aftHogMinis = aftDayMinis - hog * 60 * 60 * 1000;
        long min = aftHogMinis / 1000 / 60;
        result += min < 10 ? "0" + min : min + "";
        result += "m : ";
        long sec = (aftHogMinis - min * 60 * 1000) / 1000;
        result += sec < 10 ? "0" + sec : sec + "";
        result += "s";
        return result + "";
    }

    private void handleTag(CampaignItemData itemData) {
        if (itemData.tags == null) {
            return;
        }
        // Old chips are cleared so repeated setData calls do not stack tags; when tags is null,
        // the earlier chips stay as they were.
        if (campaignTagsGroup.getChildCount() > 0) {
            campaignTagsGroup.removeAllViews();
        }
        for (int i = 0; i < itemData.tags.size(); i++) {
            TextView tagTv = new TextView(getContext());
            CampaignTagData tagData = itemData.tags.get(i);
            // Null entries are skipped without adding a chip.
            if (tagData == null) {
                continue;
            }
            tagTv.setText(tagData.value);
            tagTv.setTextColor(Color.WHITE);
            tagTv.setTextSize(9);
            tagTv.setBackgroundResource(getTagBackgroundByType(tagData));
            tagTv.setPadding(DisplayUtils.dpToPxInt(9), DisplayUtils.dpToPxInt(3), DisplayUtils.dpToPxInt(9), DisplayUtils.dpToPxInt(3));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DisplayUtils.dpToPxInt(5);
            campaignTagsGroup.addView(tagTv, params);
        }
    }

    /**
     * @param tagData
     * @desc : 标签背景色设置
     */
    private int getTagBackgroundByType(CampaignTagData tagData) {
        // mageCampaign gets its own background; dailySales and any other or null classification
        // share the second drawable. Calling equals on the constant keeps a null classification
        // from throwing.
        if (TAG_MAGE_CAMPAIGN.equals(tagData.classification)) {
            return R.drawable.campaign_rec_circle_bg_0686;
        } else if (TAG_DAILY_SALES.equals(tagData.classification)) {
            return R.drawable.campaign_rec_circle_bg_7c65;
        }
        return R.drawable.campaign_rec_circle_bg_7c65;
    }
}
