/*
 * A card view that shows one challenge: it inflates its layout once in the constructor and is then
 * set up through chained setters that each return the card. The setters share state.
 * setChallengeId stores the id that setReceive puts into the sign-up request, and setReceive
 * stores the received flag that setTask reads to decide on the go button. So callers should call
 * setChallengeId before setReceive, and setReceive before setTask. countDown refreshes the
 * countdown text each time it is called from outside.
 */
package com.global.seller.center.home.widgets.growthcenterV2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.home.growthcenter.bean.GrowthTaskBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成长中心模块的每张卡片
 * <p>
 * 用来展示每一个 challenge
 */
public class GrowthCardView extends FrameLayout {

    /**
     * Countdown view, shown only when setRewardTimeCount gets a time other than -1; countDown
     * checks its visibility before updating it.
     */
    private GrowthCardTimeCount timeCount;
    private View layoutSignUp;
    private View sign;

    /**
     * Challenge id sent in the sign-up request; it stays 0 until setChallengeId runs.
     */
    private long id;
    /**
     * Whether the seller has already taken this challenge; setTask shows the go button only when
     * this is true.
     */
    private boolean hasReceived;
    private View cardContent;
    private TextView mRewardTitle;
    private View iconReward;
    private TextView mTaskDesc;
    private View go;
    private View haveMore;

    public GrowthCardView(Context context) {
        this(context, null);
    }

    public GrowthCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated layout is attached directly to this FrameLayout, so every findViewById
        // below searches it.
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes2.layout_growth_card_v2, this, true);

        timeCount = findViewById(ResourceIds.IdRes2.layout_reward_time_count);
        layoutSignUp = findViewById(ResourceIds.IdRes2.layout_sign_up);
        cardContent = findViewById(ResourceIds.IdRes2.layout_content);
        mRewardTitle = (TextView) findViewById(ResourceIds.IdRes2.tv_reward_title);

        iconReward = findViewById(ResourceIds.IdRes2.icon_reward);
        mTaskDesc = (TextView) findViewById(ResourceIds.IdRes2.tv_task_desc);
        go = findViewById(ResourceIds.IdRes2.tv_go);

        sign = findViewById(ResourceIds.IdRes2.tv_sign);

        haveMore = findViewById(ResourceIds.IdRes2.have_more);
    }

    /**
     * Updates the countdown against SystemClock.elapsedRealtime(), a monotonic clock counted since
     * boot, and does nothing while the countdown is hidden.
     */
    public GrowthCardView countDown() {
        if (timeCount.getVisibility() == VISIBLE) {
            timeCount.setCountdownText(SystemClock.elapsedRealtime());
        }
        return this;
    }

    public GrowthCardView setChallengeId(long id) {
        this.id = id;
        return this;
    }

    public GrowthCardView setReceive(boolean hasReceived) {
        this.hasReceived = hasReceived;

        if (hasReceived) {
            layoutSignUp.setVisibility(GONE);
        } else {
            layoutSignUp.setVisibility(VISIBLE);
            // The id is copied into the map here, so a later setChallengeId call does not change
            // the id this listener sends.
            final Map<String, String> params = new HashMap<>(1);
            params.put("challengeId", String.valueOf(id));
            sign.setOnClickListener(v -> {
                // Posts the take-challenge request without cache. On success only the sign-up area
                // is hidden; the hasReceived field keeps its false value.
                NetUtil.postMtopMaybeCached("mtop.lazada.lsms.growthcenter.challenge.take",
                        params,
                        false,
                        new AbsMtopListener() {
                            @Override
                            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                                Context context = AppContextHolder.getContext();
                                // The toast uses the application context from AppContextHolder and
                                // appends the server's retMsg to the localized failure text.
                                ToastUtils2.showShortToast(context, context.getString(ResourceIds.StringRes2.lazada_dashboard_sign_fail) + retMsg);
                            }

                            @Override
                            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                                layoutSignUp.setVisibility(GONE);
                            }
                        });
            });
        }
        return this;
    }

    public GrowthCardView setReward(boolean hasReward) {
        if (hasReward) {
            iconReward.setVisibility(VISIBLE);
        } else {
            iconReward.setVisibility(GONE);
        }
        return this;
    }

    /**
     * A now value of -1 hides the countdown; any other value, for example 0, shows it and passes
     * all three times to the countdown view.
     */
    public GrowthCardView setRewardTimeCount(long startTimestamp, long endTimestamp, long now) {
        if (now != -1) {
            timeCount.setVisibility(VISIBLE);
            timeCount.setTime(startTimestamp, endTimestamp, now);
        } else {
            timeCount.setVisibility(GONE);
        }
        return this;
    }

    public GrowthCardView setRewardTitle(String title) {
        mRewardTitle.setText(title);
        return this;
    }

    /**
     * Only the first task is shown. A null or empty list leaves the description and go button as
     * they were. The go button appears only when that task's status is 0 and the challenge has
     * been received.
     */
    public GrowthCardView setTask(ArrayList<GrowthTaskBean> taskList) {
        if (taskList != null && taskList.size() != 0) {
            taskList.size();
            mTaskDesc.setText(taskList.get(0).title);
            if (taskList.get(0).status == 0 && hasReceived) {
                go.setVisibility(VISIBLE);
                go.setOnClickListener(v -> {
                    // The list is read at click time, so later changes to its first task change
                    // what the tap opens; without a link, a toast is shown instead of navigating.
                    if (!TextUtils.isEmpty(taskList.get(0).link)) {
                        QAPInstance.getInstance().openUrl(
                                AppContextHolder.getContext(),
                                taskList.get(0).link);
                    } else {
                        ToastUtils2.showShortToast(getContext(), getContext().getResources().getString(ResourceIds.StringRes2.challenge_go_pc));
                    }
                });
            } else {
                go.setVisibility(GONE);
            }
        }
        return this;
    }
}
