/*
 * Row of three text tabs where one is selected at a time. Each select method sets the selected
 * flag and white text on its own tab, clears the flag and sets black text on the other two, then
 * reports its index to the shared listener. initView selects the all tab before a listener can
 * exist, so that first selection fires no callback. Clicks, and outside calls to the select
 * methods, fire one whenever a listener is set.
 */
package com.global.seller.center.home.nsmd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.ResourceIds;

/**
 * This is a three-way filter that reuses the home tab listener, with index 0 for all, index 1
 * for completed and index 2 for expired.
 */
public class ChallengeSmallTabView extends LinearLayout implements View.OnClickListener {

    private TextView allTab;
    private TextView completeTab;
    private TextView expiredTab;

    private ChallengeHomeTabView.TabClickListener listener;


    public ChallengeSmallTabView(Context context) {
        this(context, null);
    }

    public ChallengeSmallTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeSmallTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated layout must hold the three history tab ids as TextViews, since initView
        // casts each lookup.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.layout_history_small_tab, this);
        initView();
    }

    private void initView() {
        allTab = (TextView) findViewById(ResourceIds.IdRes2.history_tab_all);
        completeTab = (TextView) findViewById(ResourceIds.IdRes2.history_tab_completed);
        expiredTab = (TextView) findViewById(ResourceIds.IdRes2.history_tab_expired);

        // Runs while listener is still null, so the default selection is applied without a
        // callback.
        selectAllTab();
        allTab.setOnClickListener(this);
        completeTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);
    }

    /**
     * A click on the tab that is already selected still runs its select method and fires the
     * callback again.
     */
    @Override
    public void onClick(View view) {
        if (view == allTab) {
            selectAllTab();

        } else if (view == completeTab) {
            selectCompleteTab();

        } else if (view == expiredTab) {
            selectExpiredTab();
        }
    }

    public void selectAllTab() {
        allTab.setSelected(true);
        completeTab.setSelected(false);
        expiredTab.setSelected(false);

        allTab.setTextColor(Color.WHITE);
        completeTab.setTextColor(Color.BLACK);
        expiredTab.setTextColor(Color.BLACK);

        if (listener != null) {
            listener.clickTab(0);
        }
    }

    public void selectCompleteTab() {
        completeTab.setSelected(true);
        allTab.setSelected(false);
        expiredTab.setSelected(false);

        allTab.setTextColor(Color.BLACK);
        completeTab.setTextColor(Color.WHITE);
        expiredTab.setTextColor(Color.BLACK);

        if (listener != null) {
            listener.clickTab(1);
        }
    }

    public void selectExpiredTab() {
        allTab.setSelected(false);
        completeTab.setSelected(false);
        expiredTab.setSelected(true);

        allTab.setTextColor(Color.BLACK);
        completeTab.setTextColor(Color.BLACK);
        expiredTab.setTextColor(Color.WHITE);

        if (listener != null) {
            listener.clickTab(2);
        }
    }

    /**
     * Replaces any earlier listener; null stops callbacks but not the visual switching.
     */
    public void setOnTabClickListener(ChallengeHomeTabView.TabClickListener tabClickListener) {
        this.listener = tabClickListener;
    }
}
