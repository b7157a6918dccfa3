/*
 * Shows a campaign's description, name, activity date range, registration end date and a live
 * countdown to the end of registration. Data first comes from the fragment arguments through
 * refreshFragment, which runs when the view is created and again when a host calls it. A pull-down
 * gesture asks CampaignMainInfoModel for fresh data, and its obtainMainInfo callback rebinds the
 * views on success. bindMainInfo starts a new Timer that calls countDownTask once per second; the
 * task updates the text on the UI thread until the end time passes and then cancels the timer. The
 * timer is also cancelled in onDestroyView.
 */
package com.global.seller.center.home.campaign;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.model.CampaignMainInfoModel;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.seller.app.module.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.utils.MonthNameFormatter;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CampaignDetailsFragment extends AbsCampaignContentFragment implements CampaignMainInfoModel.CampaignMainInfoListener {

    private CoPullToRefreshView   refreshLayout;
    private CampaignMainInfoModel infoModel;
    private String                campaignId;

    private TextView timeRangeView, registerEndView, titleView, countDownView, contentView;

    private Timer countDownTimer;

    /**
     * End of registration in epoch milliseconds. A value of -1 means no end is known, and the
     * countdown task stops at once.
     */
    private long registerEndMillis = -1;

    // Ticks every second until the registration end time has passed, then cancels its timer.
    private TimerTask countDownTask = new TimerTask() {

        @Override
        public void run() {
            // The stop condition cancels whichever Timer is current in countDownTimer, so no later
            // ticks run.
            if (registerEndMillis == -1 || registerEndMillis < System.currentTimeMillis()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                return;
            }
            // Timer callbacks run on a background thread, so view updates must be posted to the UI
            // thread. When the fragment is detached, getContext is not an Activity and the tick is
            // skipped.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(() -> updateCountDown());
            }
        }

        private void updateCountDown() {
            countDownView.setText(formatRemainingTime(registerEndMillis));
        }
    };

    /**
     * Formats the time left until ms as days, hours, minutes and seconds, with only the days left
     * unpadded. For example, 90,061,000 ms left is 90,061 s: 1 day, then 3,661,000 ms gives 1
     * hour, then 61,000 ms gives 1 minute, then 1 second. That yields "1d : 01h : 01m : 01s". Zero
     * or negative time left returns "".
     */
    private String formatRemainingTime(long ms) {
        long now = System.currentTimeMillis();
        long remainingTime = ms - now;
        if (remainingTime <= 0) {
            return "";
        }
        long totalSeconds = remainingTime / 1000;
        long days    = totalSeconds / (60 * 60 * 24);
        long daysMs  = days * 24 * 60 * 60 * 1000;
        long hours   = (remainingTime - daysMs) / 1000 / 60 / 60;
        String hours_str = hours + "";
        if (hours < 10) {
            hours_str = "0" + hours_str;
        }
        long hoursMs = hours * 60 * 60 * 1000;
        long minute  = (remainingTime - daysMs - hoursMs) / 1000 / 60;
        String min_str = minute + "";
        if (minute < 10) {
            min_str = "0" + min_str;
        }
        long minuteMs = minute * 60 * 1000;
        long seconds = (remainingTime - daysMs - hoursMs - minuteMs) / 1000;
        String seconds_str = seconds + "";
        if (seconds < 10) {
            seconds_str = "0" + seconds_str;
        }
        String time = days + "d" + " : " + hours_str + "h : " + min_str + "m : " + seconds_str + "s";
        String result = "";
        result += time;
        return result;
    }

    /**
     * Expects text like "dd MM yy" with three space-separated parts and swaps the middle part for
     * MonthNameFormatter's month name. A null input, fewer than three parts, or any exception from
     * the formatter all yield "".
     */
    private String formatDateWithMonthName(String origin) {
        try {
            String[] origins = origin.split(" ");
            String monthName = MonthNameFormatter.toMonthName(origins[1]);
            return origins[0] + " " + monthName + " " + origins[2];
        } catch (Exception e) {
            return "";
        }
    }

    private void initData() {
        // The model must exist before refreshFragment so that a later pull-down can use it.
        infoModel = new CampaignMainInfoModel();
        refreshFragment();
    }

    private void initView(View view) {
        refreshLayout     = (CoPullToRefreshView) view.findViewById(R.id.swipe_refresh_layout);
        timeRangeView     = (TextView) view.findViewById(R.id.campaign_info_time_range);
        registerEndView   = (TextView) view.findViewById(R.id.campaign_info_regis_time_end);
        titleView         = (TextView) view.findViewById(R.id.campaign_info_title);
        countDownView     = (TextView) view.findViewById(R.id.campaign_info_count_down);
        contentView       = (TextView) view.findViewById(R.id.campaign_info_content);
        // Only a pull-down reloads; pull-up is ignored.
        refreshLayout.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullUp() {

            }

            @Override
            public void onPullDown() {
                loadMainInfo();
            }
        });
    }

    /**
     * registerEndTime is in seconds and becomes milliseconds through 1000L. The formatter uses the
     * default locale and time zone, and any failure shows "".
     */
    private String formatRegisterEnd(CampaignMainInfoData data) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd MM yy");
            return formatDateWithMonthName(df.format(data.registerEndTime * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null data or any failure while formatting either end returns "" for the whole range.
     */
    private String formatSceneRange(CampaignMainInfoData data) {
        if (data == null) {
            return "";
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd MM yy");
            return formatDateWithMonthName(df.format(data.sceneStartTime * 1000L)) + " - " + formatDateWithMonthName(df.format(data.sceneEndTime * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With no campaign id, no request is made.
     */
    private void loadMainInfo() {
        if (!TextUtils.isEmpty(campaignId)){
            infoModel.obtainMainInfo(campaignId, this);
        }
    }

    /**
     * The initial countdown is shown right away because the timer's first tick comes one second
     * later. If the end has already passed, the view is hidden, and the first tick then cancels
     * the timer.
     */
    private void bindMainInfo(CampaignMainInfoData data) {
        contentView.setText(data.description);
        titleView.setText(data.name);
        timeRangeView.setText(formatSceneRange(data));
        registerEndView.setText(formatRegisterEnd(data));
        String initialCountdown = formatRemainingTime(data.registerEndTime * 1000L);
        if (TextUtils.isEmpty(initialCountdown)) {
            countDownView.setVisibility(View.GONE);
        } else {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setText(initialCountdown);
        }
        registerEndMillis = data.registerEndTime * 1000L;
        // Any earlier timer is cancelled so two timers never tick at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        try {
            // A TimerTask can be scheduled only once, so each new Timer gets a fresh wrapper that
            // delegates to the shared countDownTask. The task first fires after 1 s and then every
            // 1 s.
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countDownTask.run();
                }
            }, 1 * 1000, 1 * 1000);
        } catch (Exception e) {
        }
    }

    @Override
    public CharSequence getPageTitle() {
        // getString needs an attached context, so a detached fragment returns "".
        if (getContext() == null) {
            return "";
        }
        return getString(R.string.new_campaign_detail_details);
    }

    @Override
    public void obtainMainInfo(boolean success, CampaignMainInfoData data, String msg) {
        // The refresh indicator is stopped whether or not the call succeeded. On failure, the
        // views keep their previous content.
        refreshLayout.setRefreshComplete("");
        if (success) {
            bindMainInfo(data);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campaign_detail_details, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise write to views that no longer belong to the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // The campaign id is read even when no main info is present, so a later pull-down can
        // still load it.
        if (getArguments() == null) {
            return;
        }
        CampaignMainInfoData data = (CampaignMainInfoData) getArguments().getSerializable(CampaignArgs.KEY_MAIN_INFO);
        campaignId = getArguments().getString(CampaignArgs.KEY_CAMPAIGN_ID);
        if (data == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        bindMainInfo(data);
    }

    @Override
    public void onApiRequested(String api) {
        // do nothing
    }
}
