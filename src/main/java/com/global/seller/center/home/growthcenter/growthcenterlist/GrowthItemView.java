/*
 * Renders one challenge card from a GrowthBlockBean and lets the user take the challenge from it.
 * The three constructors chain down to the last one, which inflates the row layout into this frame
 * and caches its child views. setGrowthItemData then fills those views from the bean and wires the
 * Go and sign-up clicks to that bean. Sign-up sets the bean's status to 1 at once, posts the take
 * request, and hides the sign-up view on success. The fragment calls notifySignUp when a local
 * event names this card's challenge.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

import java.util.HashMap;

import org.json.JSONObject;

public class GrowthItemView extends FrameLayout {

    /**
     * Reward badge, shown only when the bean has a reward.
     */
    private View reward;
    private TextView title;
    private TextView desc;
    private TextView taskTitle;
    private TextView taskDesc;
    private GrowthCardTimeCount timeCount;
    private TextView go;
    private View more;
    private View signUp;
    /**
     * Card body whose measured height the lock overlay copies.
     */
    private View contaner;
    /**
     * Overlay shown over locked challenges; its height is matched to contaner after layout.
     */
    private View lock;

    /**
     * Delegates with null attributes, so every constructor path ends in the three-argument one
     * that inflates the layout.
     */
    public GrowthItemView(Context context) {
        this(context, null);
    }

    /**
     * Hides the sign-up view without touching the bean, so it changes only what is shown.
     */
    public void notifySignUp() {
        signUp.setVisibility(View.GONE);
    }

    /**
     * Fills every cached view from the bean and replaces both click listeners, so calling it again
     * rebinds the card to the new bean. Only the first task is shown, and more is visible only
     * when there are at least two tasks: with three tasks, task 0 is shown plus the more button.
     */
    public void setGrowthItemData(final GrowthBlockBean bean) {
        reward.setVisibility(bean.hasReward ? VISIBLE : GONE);
        title.setText(bean.name);
        desc.setText(bean.description);

        if (bean.tasks != null && bean.tasks.size() > 0) {
            taskTitle.setText(bean.tasks.get(0).title);
            taskDesc.setText(bean.tasks.get(0).description);
            more.setVisibility(bean.tasks.size() > 1 ? VISIBLE : GONE);
            // Go appears only after the challenge is taken (status above 0) while the first task
            // still has status 0; any other combination hides it.
            go.setVisibility(bean.status > 0 && bean.tasks.get(0).status == 0 ? VISIBLE : GONE);
            go.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the first task has no link, a toast is shown instead of navigating.
                    if(!TextUtils.isEmpty(bean.tasks.get(0).link)) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), bean.tasks.get(0).link);
                    }else {
                        ToastUtils2.showShortPostToastText(GrowthItemView.this.getContext(), GrowthItemView.this.getContext().getResources().getString(R.string.challenge_go_pc));
                    }
                }
            });
        }

        // A deadline of -1 hides the countdown; any other value shows it.
        if (bean.deadline != -1L) {
            timeCount.setVisibility(VISIBLE);
            timeCount.setTime(0, 0, bean.deadline);
        } else {
            timeCount.setVisibility(GONE);
        }

        if (bean.lock) {
            lock.setVisibility(VISIBLE);
            // Posted so it runs after the next layout pass, when contaner has a measured height;
            // read at once on a fresh view, the height could still be 0.
            lock.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = lock.getLayoutParams();
                    params.height = contaner.getHeight();
                    lock.setLayoutParams(params);
                }
            });
        } else {
            lock.setVisibility(GONE);
        }

        // Sign-up is offered only for unlocked challenges whose status is 0 or below.
        signUp.setVisibility(bean.lock || bean.status > 0 ? GONE : VISIBLE);

        signUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only the challenge id, as a string.
                HashMap<String, String> params = new HashMap<>();
                params.put("challengeId", String.valueOf(bean.id));
                // The challenge is marked as taken on the bean before the request is sent. The
                // error path puts the old status back.
                final int oldStatus = bean.status;
                bean.status = 1;
                NetUtil.postMtopMaybeCached("mtop.lazada.lsms.growthcenter.challenge.take", params, false, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        Context context = AppContext2.getContext();
                        ToastUtils2.showShortPostToastText(context, context.getString(R.string.lazada_dashboard_sign_fail) + retMsg);
                        // Only the bean's status is restored; the sign-up view needs no change
                        // because the click never hid it.
                        bean.status = oldStatus;
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        ToastUtils2.showShortResToast(AppContext2.getContext(), R.string.lazada_dashboard_sign_up_success);
                        // Posting to the view runs the hide on the UI thread whatever thread
                        // delivers the callback.
                        signUp.post(new Runnable() {
                            @Override
                            public void run() {
                                signUp.setVisibility(GONE);
                            }
                        });
                    }
                });


            }
        });
    }

    public GrowthItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the row layout becomes this frame's child and the lookups below
        // search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_growth_list, this, true);
        reward = findViewById(R.id.iv_reward);
        title = findViewById(R.id.tv_title);
        desc = findViewById(R.id.tv_desc);
        taskTitle = findViewById(R.id.growth_hint_title);
        taskDesc = findViewById(R.id.tv_task_desc);
        timeCount = findViewById(R.id.layout_reward_time_count);
        go = findViewById(R.id.tv_go);
        more = findViewById(R.id.btn_more);
        signUp = findViewById(R.id.tv_sign);
        contaner = findViewById(R.id.container);
        lock = findViewById(R.id.layout_lock);
    }
}
