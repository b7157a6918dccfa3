/*
 * Shows growth-center benefits in a bottom dialog, with a strip of icon tabs above a ViewPager of
 * descriptions. The static show() checks that the context is a live Activity and sets the
 * process-wide showing flag. It then copies the benefits and initial position into a new dialog
 * and shows it. onCreate inflates the layout and builds the adapter and tabs, but only when the
 * dialog has benefits. onStart attaches the listeners that keep tabs and pages in step and jumps
 * to the initial page, and onStop removes those listeners.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardBenefit;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import dialog.BaseBottomDialog;

public class GrowthCenterBenefitsDialog extends BaseBottomDialog implements View.OnClickListener {
    /**
     * Process-wide guard that allows only one of these dialogs on screen. The dismiss listener,
     * the window's detach or a failed show() clears it.
     */
    public static boolean showing;
    /**
     * Owned copy of the caller's list; onCreate reads it, so setBenefits must run before the first
     * show to take effect.
     */
    public final List<GrowthCenterCardBenefit> benefits = new ArrayList<>();
    /**
     * Applied in onStart only when above zero, since page 0 is already the pager's starting page.
     */
    public int initialPosition;
    public TabLayout tabLayout;
    public ViewPager pager;
    public GrowthCenterCardBenefitDescriptionPagerAdapter pagerAdapter;

    public GrowthCenterBenefitsDialog(@NonNull Context context) {
        super(context, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the guard even on paths where the dismiss listener does not run, so a later
        // show() is not blocked.
        showing = false;
    }

    /**
     * Returns silently when the context is not an Activity, when the Activity is finishing, or
     * when another instance is already showing.
     */
    public static void show(@NonNull Context context, @NonNull List<GrowthCenterCardBenefit> benefits, int initialPosition) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (showing) return;
        // Set before the dialog is built, so any further call arriving during this one returns at
        // the check above.
        showing = true;
        GrowthCenterBenefitsDialog dialog = new GrowthCenterBenefitsDialog(context);
        dialog.setBenefits(benefits);
        dialog.setInitialPosition(initialPosition);
        dialog.setOnDismissListener(dialog1 -> showing = false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            showing = false;
            throw e;
        }
    }

    @Override
    public int getDialogHeight() {
        // The dialog takes 58% of the screen height; for example, 2000 px becomes 1160 px after
        // truncation to int.
        return (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.58F);
    }

    /**
     * A null or empty list leaves the dialog with no benefits, which makes onCreate skip the pager
     * and tabs.
     */
    public void setBenefits(List<GrowthCenterCardBenefit> benefits) {
        this.benefits.clear();
        if (benefits != null && !benefits.isEmpty()) {
            this.benefits.addAll(benefits);
        }
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    /**
     * Adds one tab per benefit in list order, so tab index i matches pager page i, which both
     * listeners rely on.
     */
    public final void addTabs(List<GrowthCenterCardBenefit> list) {
        for (int i = 0; i < list.size(); i++) {
            GrowthCenterCardBenefit benefit = list.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(tabLayout.getContext())
                    .inflate(R.layout.view_item_growth_center_card_benefit_description_tab, tabLayout, false);
            TUrlImageView tabIcon = view.findViewById(R.id.iv_growth_center_benefit_description_tab_icon);
            tabIcon.setImageUrl(benefit.icon);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_growth_center_benefits_description_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homepage_growth_center_benefits_description);
        tabLayout = findViewById(R.id.tl_growth_center_benefits_description);
        pager = findViewById(R.id.vp_growth_center_benefits_description);
        View closeButton = findViewById(R.id.iv_growth_center_benefits_description_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        // With no benefits, only the close button is wired up, and the pager keeps no adapter.
        if (benefits.isEmpty()) {
            return;
        }
        pagerAdapter = new GrowthCenterCardBenefitDescriptionPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setData(benefits);
        addTabs(benefits);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are bound only between onStart and onStop, so tab and page syncing happens
        // only while the dialog is started.
        tabLayout.addOnTabSelectedListener(tabListener);
        pager.addOnPageChangeListener(pageListener);
        // Moving the pager fires pageListener, which was just attached, so the matching tab is
        // selected as well.
        if (initialPosition > 0) {
            pager.setCurrentItem(initialPosition);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        tabLayout.removeOnTabSelectedListener(tabListener);
        pager.removeOnPageChangeListener(pageListener);
    }

    /**
     * A swipe selects the matching tab; tabListener then asks the pager for the page it is already
     * on.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(tabLayout.getTabAt(position));
        }
    };
    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                // Marks the custom tab view as selected so that its selected-state styling shows.
                customView.setSelected(true);
            }
            // The jump to the chosen page is made without smooth scrolling.
            pager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
}
