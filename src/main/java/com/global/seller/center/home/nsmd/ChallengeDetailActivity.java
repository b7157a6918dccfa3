/*
 * Shows the detail of one seller challenge and lets the user join it or continue it. initData
 * creates a ChallengeDetailModel with this activity as its callback and requests the detail using
 * two intent extras. The reply arrives in obtainDetail, which stores detailData and calls
 * bindDetail to fill the reward header, countdown, guide card, task actions, progress and status.
 * The action button either asks again with join flag "1", or follows the first action of the first
 * task and may then post a follow-up request. A pull-down refresh, or success of that follow-up
 * request, reloads the detail with an empty flag. While the reward has not expired, a
 * java.util.Timer refreshes the countdown text every second on the UI thread; onDestroy cancels
 * it.
 */
package com.global.seller.center.home.nsmd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.home.nsmd.dto.ChallengeDetailData;
import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeRewardType;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.home.nsmd.model.ChallengeDetailModel;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import service.ServiceLocator;
import common.seller.app.base.home.R;
import common.seller.app.base.home.challenge.ChallengeNavFallbackObserver;
import lib.seller.app.base.home.nsmd.challenge.ChallengeRewardUtils;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChallengeDetailActivity extends AbsBaseActivity implements ChallengeDetailModel.ChallengeDetailCallback, View.OnClickListener {

    private ProgressBar progressBar;
    private TextView progressTip;
    private ImageView headImage;
    private TextView rewardTitleView;
    private TextView rewardBonusView;
    private TextView rewardLimitTimeView;

    private TextView howToWinTag;
    private TextView titleView;
    private TextView contentView;
    private TextView contentActionView;

    private ViewGroup guideLayout;
    private RoundImageView guideVideoImage;
    private ImageView guideHeadImage;
    private TextView guideTitleView;
    private TextView guideContentView;

    private ViewGroup bottomActionLayout;
    private ViewGroup actionLayout;
    private ImageView actionStartLogo;
    private TextView actionTextView;
    private ViewGroup completedTagLayout;
    private CoPullToRefreshView refreshView;

    private ChallengeDetailModel detailModel;
    private String detailParam;
    private ChallengeDetailData detailData;
    /**
     * Reward expiry as epoch milliseconds, which is compared with System.currentTimeMillis. -1
     * means no expiry has been parsed yet, and it stops the countdown task.
     */
    private long expiredTime = -1;
    /**
     * This Timer is replaced on each bind that has an unexpired reward, because a cancelled Timer
     * cannot take new tasks.
     */
    private Timer countdownTimer = new Timer();
    /**
     * This task is never scheduled itself; bindDetail schedules a fresh wrapper that calls its
     * run(). The shared logic then applies to whichever Timer is current.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's thread. Once the expiry passes, or none is known, it cancels the
            // current timer, so the last text shown stays in place.
            if (expiredTime == -1 || expiredTime < System.currentTimeMillis()) {
                countdownTimer.cancel();
                return;
            }
            // View updates must go to the UI thread, so the text change is posted there.
            runOnUiThread(() -> updateCountdownText());
        }

        private void updateCountdownText() {
            rewardBonusView.setText(formatCountdown(expiredTime));
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_nsmd_challenge_detail);
        // Views must exist before initData, because the model's callback uses refreshView and the
        // bound views.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackEvent("NSMD_PAGE", "challenge_detail_viewed");
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks, so no text updates reach views after the activity is
        // destroyed.
        countdownTimer.cancel();
        countdownTimer = null;
        super.onDestroy();
    }

    private void initData() {
        detailModel = new ChallengeDetailModel();
        detailModel.setDataListener(this);
        // The join flag may be absent; it is passed on as given. Later loads use "1" to join and
        // "" to refresh.
        detailParam = getIntent().getStringExtra("open_detail_param");
        String joinFlag = getIntent().getStringExtra("open_detail_param_join");
        detailModel.obtainDetail(detailParam, joinFlag);
        // The loading indicator is hidden in obtainDetail whether or not the request succeeds.
        showLazLoading();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.nsmd_challenge_detail_progress_bar);
        progressTip = (TextView) findViewById(R.id.nsmd_challenge_detail_progress_tip);

        headImage = (ImageView) findViewById(R.id.nsmd_challenge_detail_head);
        rewardTitleView = findViewById(R.id.nsmd_challenge_detail_reward_title);
        rewardBonusView = findViewById(R.id.nsmd_challenge_detail_reward_bonus);
        rewardLimitTimeView = findViewById(R.id.nsmd_challenge_detail_reward_limit_time);
        howToWinTag = findViewById(R.id.nsmd_challenge_detail_tag_how_to_win);
        titleView = findViewById(R.id.nsmd_challenge_detail_title);
        contentView = findViewById(R.id.nsmd_challenge_detail_content);
        contentActionView = findViewById(R.id.nsmd_challenge_detail_content_action);

        guideLayout = (ViewGroup) findViewById(R.id.nsmd_challenge_detail_guide_layout);
        guideVideoImage = (RoundImageView) findViewById(R.id.freeshipping_guide_card_video_img);
        guideHeadImage = (ImageView) findViewById(R.id.nsmd_challenge_detail_guide_head);
        guideTitleView = findViewById(R.id.nsmd_challenge_detail_guide_title);
        guideContentView = findViewById(R.id.nsmd_challenge_detail_guide_content);

        bottomActionLayout = findViewById(R.id.nsmd_challenge_detail_bottom_action_layout);
        actionLayout = (ViewGroup) findViewById(R.id.nsmd_challenge_detail_action);
        actionStartLogo = findViewById(R.id.nsmd_challenge_detail_action_start_logo);
        actionTextView = (TextView) findViewById(R.id.nsmd_challenge_detail_action_text);
        completedTagLayout = findViewById(R.id.nsmd_challenge_detail_tag_completed);
        // actionLayout is the only view routed through onClick; the other click handlers are
        // lambdas set during binding.
        actionLayout.setOnClickListener(this);
        refreshView = findViewById(R.id.challenge_detail_refresh_view);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A pull-down reloads with an empty join flag, so refreshing never joins the
                // challenge.
                reloadDetail();
            }

            @Override
            public void onPullUp() {
            }
        });
    }

    private void bindDetail(ChallengeDetailData data) {
        // updateStatusView runs last on purpose. For finished challenges it hides the countdown
        // and action bar, and for open ones it hides progress, overriding the visibility set
        // earlier in this method.
        if (data.rewardDTO != null) {
            rewardTitleView.setText(buildRewardTitle(data));
            headImage.setImageResource(ChallengeRewardUtils.getRewardLogo(data.rewardDTO.getType()));
            // If expiredTime is null or not numeric, parseLong throws before assigning.
            // expiredTime then keeps its previous value, and the countdown views keep their
            // previous visibility.
            try {
                expiredTime = Long.parseLong(data.rewardDTO.expiredTime);
                if (expiredTime < System.currentTimeMillis()) {
                    rewardLimitTimeView.setVisibility(View.GONE);
                    rewardBonusView.setVisibility(View.GONE);
                } else {
                    rewardLimitTimeView.setVisibility(View.VISIBLE);
                    rewardBonusView.setVisibility(View.VISIBLE);
                    rewardBonusView.setText(formatCountdown(expiredTime));
                    // The old timer is cancelled before a new one is created, so repeated reloads
                    // never stack several tickers.
                    countdownTimer.cancel();
                    countdownTimer = new Timer();
                    // A new wrapper is needed each time, because a TimerTask instance can be
                    // scheduled only once. The first tick comes after 1000 ms; the text has
                    // already been set just above.
                    countdownTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            countdownTask.run();
                        }
                    }, 1000, 1000);
                }
            } catch (Exception ignored) {}
        }
        titleView.setText(data.title);
        contentView.setText(data.description);
        List<ChallengeDetailData.ChallengeTask> tasks = data.tasks;
        // Only the first task drives the guide card and the action buttons. With no usable task,
        // the guide, the secondary link and the action button are all hidden.
        if (tasks != null && !tasks.isEmpty() && tasks.get(0) != null) {
            ChallengeDetailData.ChallengeTask task = data.tasks.get(0);
            bindGuide(data.rewardDTO, task);
            bindTaskActions(task);
        } else {
            guideLayout.setVisibility(View.GONE);
            contentActionView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        }
        // A progress value of -1 means the server sent no progress, so the bar and its tip are
        // hidden.
        if (-1 != data.progress) {
            updateProgress(data.progress);
        } else {
            progressTip.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        updateStatusView(data.getStatus());
    }

    /**
     * Puts the unit before the value when a unit exists. For example, unit "Rs." and value 500
     * give "Rs.500", which fills the localized title format. A type-specific suffix is added for
     * free shipping, traffic booster and package voucher; other types get none.
     */
    private String buildRewardTitle(ChallengeDetailData data) {
        String count = TextUtils.isEmpty(data.rewardDTO.unit)
                ? data.rewardDTO.rewardValue : data.rewardDTO.unit + data.rewardDTO.rewardValue;
        StringBuilder titleBuilder = new StringBuilder(String.format(getString(R.string.nsmd_reward_detail_title), count));
        if (data.rewardDTO.getType() == ChallengeRewardType.FREE_SHIPPING) {
            titleBuilder.append(getString(R.string.nsmd_reward_list_empty_freeshipping));
        } else if (data.rewardDTO.getType() == ChallengeRewardType.TRAFFIC_BOOSTER) {
            titleBuilder.append(getString(R.string.nsmd_reward_detail_title_traffic_boost));
        } else if (data.rewardDTO.getType() == ChallengeRewardType.PACKAGE_VOUCHER) {
            titleBuilder.append(getString(R.string.nsmd_reward_detail_title_package_discount));
        }
        return titleBuilder.toString();
    }

    private void bindGuide(ChallengeItemData.ChallengeRewardData reward, ChallengeDetailData.ChallengeTask task) {
        if (task == null) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        // detailData.logo is safe to read here, because obtainDetail stores detailData before
        // calling bindDetail.
        guideLayout.setVisibility(View.VISIBLE);
        guideTitleView.setText(task.label);
        Phenix.instance().load(detailData.logo).into(guideVideoImage);
        if (reward != null) {
            guideHeadImage.setImageResource(ChallengeRewardUtils.getRewardLogo(reward.getType()));
        }
        guideContentView.setText(task.description);
        // Tapping the card opens the task's course page, if it has one. Tapping the thumbnail
        // opens the in-app video player with video_url, and does nothing when no video URL is set.
        guideLayout.setOnClickListener(v -> openCourse(task, v));
        guideVideoImage.setOnClickListener(v -> {
            String videoUrl = task.videoUrl;
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            Dragon.navigation(v.getContext(), NavUri.get().scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost()).path("/advisor/video_play"))
                    .thenExtra().putString("video_url", videoUrl).start();
        });
    }

    /**
     * Actions are applied in list order. A primary action shows the action button with its text,
     * and a secondary action shows the content link. Any null or unknown action hides both, even
     * ones shown earlier: for example, [primary, null] ends with both hidden. For open or taken
     * challenges, updateStatusView later replaces the primary text.
     */
    private void bindTaskActions(ChallengeDetailData.ChallengeTask task) {
        if (task == null || task.actions == null) {
            return;
        }
        for (int i = 0; i < task.actions.size(); i++) {
            ChallengeDetailData.ChallengeTaskAction action = task.actions.get(i);
            if (action != null && "primary".equals(action.type)) {
                showPrimaryAction(action);
            } else if (action != null && "secondary".equals(action.type)){
                showSecondaryAction(action);
            } else {
                contentActionView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress is a fraction from 0 to 1 and is scaled onto a bar of 100; for example, 0.37 shows
     * as 37. A value outside that range hides the bar and its tip.
     */
    private void updateProgress(double progress) {
        if (progress < 0 || progress > 1) {
            progressBar.setVisibility(View.GONE);
            progressTip.setVisibility(View.GONE);
            return;
        }
        try {
            progressBar.setMax(100);
            progressBar.setProgress((int) (progress * 100));
            progressTip.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ignore) {
            progressTip.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A finished challenge hides the countdown and the bottom bar and shows the completed tag. An
     * open one shows the start logo and start text and hides progress. A taken one shows the
     * continue text. Any other status leaves the action text as bindTaskActions set it.
     */
    private void updateStatusView(ChallengeStatus status) {
        if (status == ChallengeStatus.FINISHED) {
            rewardLimitTimeView.setVisibility(View.GONE);
            rewardBonusView.setVisibility(View.GONE);
            completedTagLayout.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.GONE);
        } else {
            completedTagLayout.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.VISIBLE);
            if (status == ChallengeStatus.OPEN) {
                actionStartLogo.setVisibility(View.VISIBLE);
                actionTextView.setText(getString(R.string.nsmd_challenge_detail_action_start));
                progressTip.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else if (status == ChallengeStatus.TAKEN) {
                actionStartLogo.setVisibility(View.GONE);
                actionTextView.setText(getString(R.string.nsmd_widget_challenge_item_continue));
            }
        }
        // Fires on every bind of a taken challenge, including reloads and pull-down refreshes.
        if (status == ChallengeStatus.TAKEN) {
            TrackUtil.trackEvent("NSMD_PAGE", "challenge_joined");
        }
    }

    private void showPrimaryAction(ChallengeDetailData.ChallengeTaskAction action) {
        actionLayout.setVisibility(View.VISIBLE);
        actionTextView.setText(action.text);
    }

    private void showSecondaryAction(ChallengeDetailData.ChallengeTaskAction action) {
        contentActionView.setVisibility(View.VISIBLE);
        contentActionView.setText(action.text);
    }

    @Override
    public void onClick(View v) {
        if (v == actionLayout) {
            handleActionClick();
        }
    }

    // 详情内容条目点击
    private void handleActionClick() {
        // Clicks are ignored until the first successful load has stored detailData.
        if (detailData == null) {
            return;
        }
        if (detailData.getStatus() == ChallengeStatus.OPEN) {
            // Joining re-requests the detail with flag "1", and the reply is bound again through
            // obtainDetail.
            detailModel.obtainDetail(detailParam, "1");
        } else if (detailData.getStatus() == ChallengeStatus.TAKEN) {
            // Every link in the chain to the first action of the first task is checked, so a
            // partial payload ends the click quietly.
            if (detailData.tasks ==null||detailData.tasks.isEmpty()||detailData.tasks.get(0)==null|| detailData.tasks.get(0).actions==null||
                 detailData.tasks.get(0).actions.isEmpty()||detailData.tasks.get(0).actions.get(0)==null){
                return;
            }
            ChallengeDetailData.ChallengeTaskAction action = detailData.tasks.get(0).actions.get(0);
            String deeplink = detailData.tasks.get(0).actions.get(0).href;
            if (deeplink == null) {
                return;
            }
            // Prefixes are checked in order. The remind-to-PC link shows the free-shipping dialog.
            // http and https links open in the container page. The openWebsite link opens its
            // decoded url query parameter in the container page. Anything else goes to the
            // navigator service.
            if (deeplink.startsWith("sellerapp://seller.example/campaign/remindToPC")) {
                // 免运费的一个特殊处理
                showFreeShippingDialog();
            } else if (deeplink.startsWith("http://") || deeplink.startsWith("https://")) {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this,
                        deeplink, "");
            } else if (deeplink.startsWith("sellerapp://seller.example/openWebsite")) {
                String url = Uri.parse(deeplink).getQueryParameter("url");
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this,
                        url, "");
            } else {
                // The fallback observer is set on the global Dragon configuration before
                // navigating, so a deeplink with no matching target is handled by
                // ChallengeNavFallbackObserver, which is built with this activity.
                Dragon.configuration().setTargetNotFoundObserver(new ChallengeNavFallbackObserver(this));
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, deeplink);
            }
            // The follow-up request is sent after any of the navigation branches, but only when it
            // has a non-empty url.
            if (action.request != null && !TextUtils.isEmpty(action.request.url)) {
                sendSubRequest(action.request);
            }
        }
    }

    // 发送打开挑战接口之后的相关请求
    private void sendSubRequest(ChallengeDetailData.ChallengeSubRequest request) {
        // challengeId and taskId are sent only when the request carries data; otherwise an empty
        // map is posted.
        Map<String, String> paramMap = new HashMap<>();
        if (request.data != null) {
            paramMap.put("challengeId", request.data.challengeId);
            paramMap.put("taskId", request.data.taskId);
        }
        NetUtil.postDefaultMap(request.url, paramMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String requestId, String responseCode, JSONObject data) {
                // Reloading after success lets the screen show whatever state the follow-up
                // request changed.
                reloadDetail();
            }

            @Override
            public void onResponseError(String requestId, String responseCode, JSONObject data) {

            }
        });
    }

    private void reloadDetail() {
        // The empty flag fetches the current state without joining.
        detailModel.obtainDetail(detailParam, "");
    }

    // 拦截免费物流的dialog
    private Intent onTargetNotFound(Context context, Uri uri) {
        // Shows the dialog, then removes the observer so that later navigations elsewhere are not
        // sent to it. The null Intent means nothing is launched.
        showFreeShippingDialog();
        Dragon.configuration().removeTargetNotFoundObserver();
        return null;
    }

    /**
     * Public entry point that runs the not-found handling and always returns null.
     */
    public Intent handleNavigationFallback(Context context, Uri uri) {
        onTargetNotFound(context, uri);
        return null;
    }


    private void showFreeShippingDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View agreementView = getLayoutInflater().
                inflate(R.layout.dialog_rewards_freeshipping_dialog, null);
        bindAgreementDialog(agreementView, dialog);
        dialog.setContentView(agreementView);
        // The material bottom sheet container is looked up after setContentView and made
        // transparent, so only the inflated layout's own background shows.
        View viewById = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        viewById.setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    private void openCourse(ChallengeDetailData.ChallengeTask task, View view) {
        // Tasks without a course URL make the guide card tap a no-op.
        if (TextUtils.isEmpty(task.courseUrl)) {
            return;
        }
        ServiceLocator.getInstance().getService(IContainerService.class)
                .gotoContainerPage(this, task.courseUrl, "");
    }

    private void bindAgreementDialog(View agreementView, BottomSheetDialog dialog) {
        TextView agreeBt = agreementView.findViewById(R.id.term_of_agreement_agree_bt);
        // The agree button only dismisses the dialog; no other action is taken.
        agreeBt.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        TextView freeShippingDialogTitle = agreementView.findViewById(R.id.dialog_title);
        TextView freeShippingDialogContent = agreementView.findViewById(R.id.dialog_content);
        freeShippingDialogTitle.setText(getString(R.string.nsmd_challenge_action_dialog_title));
        freeShippingDialogContent.setText(getString(R.string.nsmd_challenge_action_dialog_content));
    }

    // Time left until expiredTime as "[days]HH : mm : ss"
    private String formatCountdown(long expiredTime) {
        // For example, 90,061,000 ms remaining gives 1 day, leaving 3,661,000 ms. That becomes
        // hour 1, minute 1 and second 1, so the result is "1" plus the days label, then "01 : 01 :
        // 01".
        long timestamp = expiredTime - System.currentTimeMillis();
        int totalDay = (int) (timestamp / 1000 / 24 / 3600);
        // Long multiplication keeps the day part exact; in int arithmetic, 25 or more days would
        // overflow.
        timestamp = timestamp - totalDay * 24L * 3600 * 1000;
        int totalHour = (int) (timestamp / 1000 / 3600);
        String hours = totalHour + "";
        if (totalHour < 10) {
            hours = "0" + hours;
        }
        // Int arithmetic is enough here, because at most 23 hours remain, which is 82,800,000 ms.
        timestamp = timestamp - totalHour * 3600 * 1000;
        int minute = (int) (timestamp / 1000 / 60);
        String minutes = minute + "";
        if (minute < 10) {
            minutes = "0" + minutes;
        }
        timestamp = timestamp - minute * 60 * 1000;
        int second = (int) (timestamp / 1000);
        String seconds = second + "";
        if (second < 10) {
            seconds = "0" + second;
        }
        // The day part appears only when at least one full day remains; hours, minutes and seconds
        // are always two digits or more.
        return (totalDay > 0 ? (totalDay + getString(R.string.nsmd_challenge_widget_time_tip_days)) : "") +
                hours + " : " + minutes + " : " + seconds;
    }

    @Override
    public void obtainDetail(boolean success, ChallengeDetailData data, String nextPage) {
        // The refresh animation and loading indicator stop on both success and failure. A failed
        // reload keeps the previous detail on screen.
        refreshView.setRefreshComplete("");
        hideLazLoading();
        if (!success || data == null) {
            return;
        }
        detailData = data;
        bindDetail(data);
    }
}
