/*
 * Fills one growth-challenge card through chained setters that each return the view: the challenge
 * id, whether it has been taken, a reward icon and title, an optional expiry countdown and the
 * task list. Order matters: setChallengeId must come before setReceive, which copies the id into
 * the sign-up request. setReceive must in turn come before setTask, which reads hasReceived to
 * decide whether the go button shows. Tapping sign posts a take request for the challenge and
 * hides the sign-up area on success, and tapping go opens the first task's link through the
 * navigator service.
 */
package com.global.seller.center.home.growthcenter.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.toast.ToastUtils2;

import com.global.seller.center.home.growthcenter.bean.GrowthTaskBean;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GrowthCardView extends FrameLayout {

    private GrowthCardTimeCount timeCount;
    private TextView mTaskDesc;
    private TextView mRewardTitle;
    private View iconReward;
    private long id;
    /**
     * Set only by setReceive; setTask reads it to gate the go button.
     */
    private boolean hasReceived;
    private View layoutSignUp;
    private View go;
    private View sign;
    private View haveMore;
    private View cardContent;

    public GrowthCardView(Context context) {
        this(context, null);
    }

    public GrowthCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_growth_card, this, true);
        timeCount = (GrowthCardTimeCount) findViewById(R.id.layout_reward_time_count);
        layoutSignUp = findViewById(R.id.layout_sign_up);
        cardContent = findViewById(R.id.layout_content);
        mRewardTitle = (TextView) findViewById(R.id.tv_reward_title);
        iconReward = findViewById(R.id.icon_reward);
        mTaskDesc = (TextView) findViewById(R.id.tv_task_desc);
        go = findViewById(R.id.tv_go);
        sign = findViewById(R.id.tv_sign);
        haveMore = findViewById(R.id.have_more);
    }

    /**
     * Redraws the countdown once from the current elapsedRealtime without touching its timer, and
     * only while the countdown is visible.
     */
    public GrowthCardView countDown() {
        if (timeCount.getVisibility() == View.VISIBLE) {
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
            layoutSignUp.setVisibility(View.GONE);
        } else {
            layoutSignUp.setVisibility(VISIBLE);
            // The id is read here, not on click, so a later setChallengeId does not change what an
            // existing listener sends.
            final HashMap<String, String> param = new HashMap<>(1);
            param.put("challengeId", String.valueOf(id));
            sign.setOnClickListener((v) ->
                                            NetUtil.postMtopMaybeCached("mtop.lazada.lsms.growthcenter.challenge.take", param, false, new AbsMtopListener() {
                                                @Override
                                                public void onResponseError(String retType, String retCode, JSONObject response) {
                                                    Context context = AppContext2.getContext();
                                                    // The failure toast shows the localized message
                                                    // followed directly by the server's return code.
                                                    ToastUtils2.showShortToast(context, context.getString(R.string.lazada_dashboard_sign_fail) + retCode);
                                                }

                                                @Override
                                                public void onResponseSuccess(String retType, String retCode, JSONObject response) {
                                                    // On success only the sign-up area is hidden.
                                                    // hasReceived stays false, so the go button does not
                                                    // appear until setReceive(true) and setTask run
                                                    // again.
                                                    layoutSignUp.setVisibility(GONE);
                                                }
                                            }));
        }
        return this;
    }

    public GrowthCardView setReward(boolean show) {
        if (show) {
            iconReward.setVisibility(VISIBLE);
        } else {
            iconReward.setVisibility(View.GONE);
        }
        return this;
    }

    public GrowthCardView setRewardTimeCount(long createdAt, long clientTime, long expiredAt) {
        // An expiredAt of -1 means no countdown and hides the timer view. Any other value, even
        // one already in the past, shows the timer and starts it.
        if (expiredAt != -1) {
            timeCount.setVisibility(View.VISIBLE);
            timeCount.setTime(createdAt, clientTime, expiredAt);
        } else {
            timeCount.setVisibility(View.GONE);
        }
        return this;
    }

    public GrowthCardView setRewardTitle(String title) {
        mRewardTitle.setText(title);
        return this;
    }

    public GrowthCardView setTask(ArrayList<GrowthTaskBean> task) {
        // Null or empty input returns at once and leaves the views as an earlier call set them.
        if (task == null || task.size() == 0) {
            return this;
        }
        if (task.size() > 1) {
            haveMore.setVisibility(VISIBLE);
            // The cast requires go to sit in a RelativeLayout, and go is moved 30 dp in from the
            // right while haveMore is shown.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) go.getLayoutParams();
            layoutParams.rightMargin = DisplayUtils.dpToPx(30);
            go.setLayoutParams(layoutParams);
        }
        // Only the first task is displayed.
        mTaskDesc.setText(task.get(0).title);
        // Go shows only for a first task with status 0 on a challenge already taken.
        if (task.get(0).status == 0 && hasReceived) {
            go.setVisibility(VISIBLE);
            go.setOnClickListener((v) -> {
                // The list is read again at click time, so changes made to it after this call
                // affect where go navigates.
                if (!TextUtils.isEmpty(task.get(0).link)) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), task.get(0).link);
                } else {
                    ToastUtils2.showShortToast(getContext(), getContext().getResources().getString(R.string.challenge_go_pc));
                }
            });
        } else {
            go.setVisibility(View.GONE);
        }
        return this;
    }

}
