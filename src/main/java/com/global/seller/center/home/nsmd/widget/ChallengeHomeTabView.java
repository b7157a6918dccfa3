/*
 * Two-tab header that marks one tab as selected and reports the choice by index. A click on either
 * tab container reaches onClick, which routes to clickFirstTab or clickSecondTab. Those methods
 * show the chosen underline and theme-coloured text, hide the other underline, turn its text
 * black, then call the listener with 0 or 1. The constructor selects the first tab before any
 * listener can be set, so that initial selection is never reported.
 */
package com.global.seller.center.home.nsmd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.ResourceIds;

public class ChallengeHomeTabView extends LinearLayout implements View.OnClickListener {

    private ViewGroup challengeTab;
    private ViewGroup rewardTab;

    private TextView challengeTabText;
    private TextView rewardTabText;

    private View challengeTabLine;
    private View rewardTabLine;

    private TabClickListener listener;

    public ChallengeHomeTabView(Context context) {
        this(context, null);
    }

    public ChallengeHomeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeHomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this makes the layout's views children of this view, so the lookups below
        // search that layout; each id must exist there, or the setOnClickListener calls below fail
        // on null.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.view_challenge_home_tab, this);
        challengeTab = (ViewGroup) findViewById(ResourceIds.IdRes2.campaign_home_challenge_tab);
        rewardTab = (ViewGroup) findViewById(ResourceIds.IdRes2.campaign_home_reward_tab);
        challengeTabText = (TextView) findViewById(ResourceIds.IdRes2.campaign_home_challenge_tab_text);
        rewardTabText = (TextView) findViewById(ResourceIds.IdRes2.campaign_home_reward_tab_text);
        challengeTabLine = findViewById(ResourceIds.IdRes2.campaign_home_challenge_tab_line);
        rewardTabLine = findViewById(ResourceIds.IdRes2.campaign_home_reward_tab_line);

        challengeTab.setOnClickListener(this);
        rewardTab.setOnClickListener(this);

        clickFirstTab();
    }

    /**
     * Can also be called from outside to reset the selection; it notifies the listener on every
     * call, even when the first tab was already selected.
     */
    public void clickFirstTab() {
        challengeTabLine.setVisibility(VISIBLE);
        challengeTabText.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
        rewardTabLine.setVisibility(GONE);
        rewardTabText.setTextColor(Color.BLACK);
        if (listener != null) {
            listener.clickTab(0);
        }
    }

    public void clickSecondTab() {
        rewardTabLine.setVisibility(VISIBLE);
        rewardTabText.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
        challengeTabLine.setVisibility(GONE);
        challengeTabText.setTextColor(Color.BLACK);
        if (listener != null) {
            listener.clickTab(1);
        }
    }

    /**
     * Expose the tab containers that carry this view's click handler; replacing their click
     * listener stops onClick from selecting them.
     */
    public View getFirstTab() {
        return challengeTab;
    }

    public View getSecondTab() {
        return rewardTab;
    }

    @Override
    public void onClick(View view) {
        if (view == challengeTab) {
            clickFirstTab();
        } else if (view == rewardTab) {
            clickSecondTab();
        }
    }

    /**
     * Passing null stops notifications, but clicks still switch the highlighted tab.
     */
    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.listener = tabClickListener;
    }

    public interface TabClickListener {
        // 仅仅通知点击了某这一项，其他的跟自己毫无关系
        void clickTab(int index);
    }
}
