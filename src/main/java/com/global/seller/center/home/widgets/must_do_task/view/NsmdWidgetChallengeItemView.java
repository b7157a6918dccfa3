/*
 * Renders one challenge card from a ChallengeItemData and routes its two buttons to navigation.
 * setData stores the item and picks the in-progress or finished layout through setViewType. It
 * then fills the logo, texts, remaining-time line, congratulation logos and background, and tag.
 * onClick later reads the stored item to build navigation extras. handleViewByType shows the join
 * button and the see-rewards button one at a time, and setData gives both the same action text.
 */
package com.global.seller.center.home.widgets.must_do_task.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import lib.seller.app.base.home.R;
import lib.seller.app.base.home.nsmd.challenge.ChallengeRewardUtils;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.math.BigDecimal;

public class NsmdWidgetChallengeItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * 挑战 或者 奖励
     */
    public static final int VIEW_TYPE_CHALLENGE = 1;
    /**
     * 已完成的挑战
     */
    public static final int VIEW_TYPE_DONE_CHALLENGE = 2;
    /**
     * 挑战logo
     */
    private ImageView challengeLogoImg;
    /**
     * 标题
     */
    private TextView challengeTitleTv;
    /**
     * 剩余时间背景
     */
    private ViewGroup challengeBonusAndTimeLayout;
    /**
     * 剩余时间
     */
    private TextView challengeBonusAndTimeTv;
    /**
     * 挑战介绍
     */
    private TextView challengeContentTv;
    /**
     * 加入挑战按钮
     */
    private TextView challengeJoinBt;
    /**
     * 查看奖励按钮（已完成的层对应）
     */
    private TextView seeRewardsBt;
    /**
     * 多logo的父view
     */
    private RelativeLayout logoLayout;
    /**
     * 祝贺背景图
     */
    private ImageView animImg;

    /**
     * Only setData assigns this, and only for items with a rewardVO. handleCongratulationLogos and
     * the join branch of onClick return early while it is null.
     */
    private ChallengeItemData currentData;

    /**
     * Starts as VIEW_TYPE_CHALLENGE, but handleViewByType runs only through setViewType, so button
     * visibility follows the inflated layout until setData or setViewType is called.
     */
    private int currentType = VIEW_TYPE_CHALLENGE;
    private TextView tagTv;
    public NsmdWidgetChallengeItemView(Context context) {
        this(context, null);
    }

    public NsmdWidgetChallengeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NsmdWidgetChallengeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_nsmd_widget_challenge_view, this);
        // initView looks up child views by id, so it must run after inflation; it also registers
        // this view as the click listener for both buttons.
        initView();
    }

    private String obtainBonusTime(ChallengeItemData pChallengeItemData) {
        if (TextUtils.isEmpty(pChallengeItemData.rewardVO.expiredTime)) {
            challengeBonusAndTimeLayout.setVisibility(GONE);
            return "";
        } else {
            challengeBonusAndTimeLayout.setVisibility(VISIBLE);
            final StringBuilder builder = new StringBuilder();
            BigDecimal subtract = new BigDecimal(pChallengeItemData.rewardVO.expiredTime).subtract(new BigDecimal(System.currentTimeMillis()));
            long ms = subtract.longValue();
            if (ms < 0) {
                challengeBonusAndTimeLayout.setVisibility(GONE);
                return "";
            }
            int day = (int) (ms / 1000 / 60 / 60 / 24);
            String value = "" + day;
            String rewardValue = pChallengeItemData.rewardVO.rewardValue;
            return builder.append(String.format(getContext().getString(R.string.nsmd_challenge_widget_time_tip), value, rewardValue)).toString();
        }

    }

    private void initView() {
        challengeLogoImg = findViewById(R.id.item_nsmd_widget_challenge_logo);
        challengeTitleTv = findViewById(R.id.item_nsmd_widget_challenge_title);
        challengeBonusAndTimeLayout = findViewById(R.id.item_nsmd_widget_challenge_time_layout);
        challengeBonusAndTimeTv = findViewById(R.id.item_nsmd_widget_challenge_time_and_bonus);
        challengeContentTv = findViewById(R.id.item_nsmd_widget_challenge_content);
        challengeJoinBt = findViewById(R.id.item_nsmd_widget_challenge_join);
        seeRewardsBt = findViewById(R.id.item_nsmd_widget_challenge_check_reward);
        logoLayout = findViewById(R.id.item_nsmd_widget_challenge_logo_layout);
        animImg = findViewById(R.id.item_nsmd_widget_challenge_anim);
        tagTv = findViewById(R.id.item_nsmd_widget_challenge_tag);
        challengeJoinBt.setOnClickListener(this);
        seeRewardsBt.setOnClickListener(this);
    }

    private void handleCongratulationLogos() {
        if (currentData == null || currentData.logoRes == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking logos. Each logo is 36dp wide and
        // shifted 18dp further than the previous one, so they overlap by half; the third logo sits
        // at 36dp.
        logoLayout.removeAllViews();
        for (int i = 0; i < currentData.logoRes.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(currentData.logoRes.get(i));
            LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPxInt(36), DisplayUtils.dpToPxInt(36));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (i > 0) {
                layoutParams.leftMargin = (DisplayUtils.dpToPxInt(18)) * i;
            }
            logoLayout.addView(imageView, layoutParams);
        }

    }

    private void showCongratulationBg() {
        animImg.setImageResource(R.drawable.congratulation_bg);
    }

    public void setViewType(int pType) {
        this.currentType = pType;
        handleViewByType();
    }

    private void handleViewByType() {
        // Types other than the two constants leave visibility untouched.
        switch (currentType) {
            case VIEW_TYPE_DONE_CHALLENGE:
                seeRewardsBt.setVisibility(VISIBLE);
                challengeBonusAndTimeLayout.setVisibility(GONE);
                challengeJoinBt.setVisibility(GONE);
                break;
            case VIEW_TYPE_CHALLENGE:
                seeRewardsBt.setVisibility(GONE);
                challengeBonusAndTimeLayout.setVisibility(VISIBLE);
                challengeJoinBt.setVisibility(VISIBLE);
                break;
        }
    }

    public void setData(ChallengeItemData pChallengeItemData) {
        //数据合规
        if (pChallengeItemData == null || pChallengeItemData.rewardVO == null) {
            return;
        }
        //记录当前的data
        this.currentData = pChallengeItemData;
        // The type is applied before the time handling below, so for an in-progress card that step
        // can still hide the time layout the type just made visible. For a finished card the
        // layout stays hidden, because nothing below makes it visible.
        setViewType(pChallengeItemData.getStatus() == ChallengeStatus.FINISHED ? VIEW_TYPE_DONE_CHALLENGE : VIEW_TYPE_CHALLENGE);
        //固定的logo
        challengeLogoImg.setImageResource(ChallengeRewardUtils.getRewardLogo(pChallengeItemData.rewardVO.getType()));
        challengeTitleTv.setText(currentData.rewardVO.title);
        challengeContentTv.setText(pChallengeItemData.title);
        String timeStr = ChallengeRewardUtils.getRemainingTimeInfo(pChallengeItemData);
        if ("expired".equals(timeStr) || TextUtils.isEmpty(timeStr)) {
            challengeBonusAndTimeTv.setText("");
            challengeBonusAndTimeLayout.setVisibility(GONE);
        } else {
            // The time string is expected as two comma-separated parts. If the first part is above
            // zero, the days template fills in both parts; otherwise the no-days template gets
            // only the second part. So "3,x" shows 3 and x, while "0,x" shows only x. Any other
            // number of parts leaves the text unchanged. A first part that is not an integer makes
            // parseInt throw NumberFormatException.
            String[] tagStrs = timeStr.split(",");
            if (tagStrs.length == 2) {
                if (Integer.parseInt(tagStrs[0]) > 0) {
                    challengeBonusAndTimeTv.setText(String.format(getContext().getString(R.string.nsmd_challenge_widget_time_tip), tagStrs[0], tagStrs[1]));
                } else {
                    challengeBonusAndTimeTv.setText(String.format(getContext().getString(R.string.nsmd_challenge_widget_time_tip_no_days), tagStrs[1]));
                }
            }
        }
        //服务端给的是什么就用什么
        challengeJoinBt.setText(pChallengeItemData.action);
        seeRewardsBt.setText(pChallengeItemData.action);
        // Logos and background are set only when the flag is true; nothing here changes them when
        // it is false.
        if (pChallengeItemData.isCongratulation) {//祝贺状态的logo要handle
            handleCongratulationLogos();
            //祝贺状态的背景也要handle
            showCongratulationBg();
        }
        if (TextUtils.isEmpty(pChallengeItemData.challengeTag)) {
            tagTv.setVisibility(GONE);
        } else {
            tagTv.setVisibility(VISIBLE);
            tagTv.setText(pChallengeItemData.challengeTag);
        }
    }

    @Override
    public void onClick(View v) {
        if (challengeJoinBt == v) { //挑战进行时“加入挑战”button对应点击事件
            //跳转到挑战详情
            if (currentData == null) {
                return;
            }
            String openForJoinCallback = "";
            // The join flag is "1" only for OPEN challenges and an empty string otherwise, so the
            // detail screen receives both extras on every click.
            if (currentData.getStatus() == ChallengeStatus.OPEN) {//挑战开始才能从这里点击加入
                openForJoinCallback = "1";
            }
            // Builds a link from the configured scheme and host plus the detail path, passing the
            // challenge id as an extra.
            NavUri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/challenge_detail");
            Dragon.navigation(getContext(), uri).thenExtra().putString("open_detail_param", currentData.id)
                    .putString("open_detail_param_join", openForJoinCallback)
                    .start();
        } else if (seeRewardsBt == v) { //挑战完成时“查看奖励”对应的点击事件
            //跳转到卖家中心-挑战与奖励-奖励tab
            NavUri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/challenge_home");
            // This navigation does not read currentData, so it runs even when no data was set;
            // only the congratulation callback below depends on it.
            Dragon.navigation(getContext(), uri).thenExtra().putSerializable("open_challenge_or_reward_tab", "open_reward").start();

            // The caller's listener runs after navigation starts, and only for congratulation
            // cards that supplied a listener.
            if (currentData != null && currentData.isCongratulation) {
                if (currentData.congratulationClickListener != null) {
                    currentData.congratulationClickListener.onClick(v);
                }
            }
        }
    }


}
