/*
 * Shows seller statements split into a pending page and a paid page, in a ViewPager linked to a
 * TabLayout, with one summary header area per page above it. Each page is a
 * RevampDarazNewFinanceFragment that learns its tab from a "tab" argument, and selecting a page
 * shows the matching header area and hides the other. refreshHeaderData writes a statement summary
 * into the pending or paid area. initView must run after setContentView because it looks up every
 * view in that layout.
 */
package com.global.seller.center.business.wallet.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementBean;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.google.android.material.tabs.TabLayout;

import base.seller.center.common.business.finance.R;

public class RevampDarazNewFinanceActivity extends AbsBaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout pendingView;

    private TextView pendingAmount;
    private TextView pendingDate;
    private LinearLayout paidView;

    private TextView paidAmount;
    private TextView paidDate;

    private TextView paidTitle;
    private TextView pendingTitle;

    private void initView(){
        mTabLayout = (TabLayout)findViewById(R.id.tabLayout);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        pendingAmount = (TextView)findViewById(R.id.pending_amount);
        pendingDate = (TextView)findViewById(R.id.pending_date);
        pendingView = (LinearLayout)findViewById(R.id.pending_view);
        paidView = (LinearLayout)findViewById(R.id.paid_view);
        paidAmount = (TextView)findViewById(R.id.paid_amount);
        paidDate = (TextView)findViewById(R.id.paid_date);
        paidTitle = (TextView) findViewById(R.id.paid_title);
        pendingTitle = (TextView) findViewById(R.id.pending_title);

        // Each getItem call creates a new fragment, and the tab name is put in its arguments,
        // which the framework keeps when it recreates a fragment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public androidx.fragment.app.Fragment getItem(int position) {
                androidx.fragment.app.Fragment fragment = new RevampDarazNewFinanceFragment();
                Bundle bundle = new Bundle();
                // Position 0 is pending and any other position is paid; with a count of 2, that
                // other position is only 1.
                if(position == 0){
                    bundle.putString("tab","pending");
                }else{
                    bundle.putString("tab","paid");
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString((position == 0 ? R.string.daraz_pending : R.string.daraz_paid));
            }
        });

        // setTabMargin posts its work, so it runs after setupWithViewPager below has created the
        // tab views, even though it is called first.
        setTabMargin();
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Even pages show the pending header and odd pages show the paid one. The listener
                // reacts only to changes, so the visibility before any change comes from the
                // layout.
                if(position % 2 == 0){
                    pendingView.setVisibility(View.VISIBLE);
                    paidView.setVisibility(View.GONE);
                }else{
                    pendingView.setVisibility(View.GONE);
                    paidView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives every tab view a right margin of the _5sdp dimension. This depends on the TabLayout's
     * first child being a LinearLayout tab strip, and any exception is caught and printed, so a
     * different view structure leaves the default spacing instead of crashing.
     */
    private void setTabMargin() {
        if (mTabLayout != null) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // tab 的间距
                        int marginTab = (int) getResources().getDimension(R.dimen._5sdp);
                        LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                        if (mTabStrip != null && mTabStrip.getChildCount() > 0) {
                            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                                View tabView = mTabStrip.getChildAt(i);
                                if (tabView != null) {
                                    // The edited params are set back on the view so the new margin
                                    // is applied when layout runs again.
                                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                                    mParams.rightMargin = marginTab;
                                    tabView.setLayoutParams(mParams);
                                    tabView.invalidate();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.revamp_activity_daraz_finance);
        initView();
    }

    /**
     * paid1 picks the area: true writes the paid views and false writes the pending views. If the
     * summary is null, nothing is changed.
     */
    public void refreshHeaderData(RevampStatementBean result,boolean paid1){
        if(result.getSummary() != null){
            if(paid1) {
                if (result.getSummary().getAmount() != null && result.getSummary().getCurrencyCode() != null) {
                    // Amount and currency code are joined with no separator; for example, an
                    // amount of 1200 and a code of USD show as 1200USD.
                    String amount = result.getSummary().getAmount() + result.getSummary().getCurrencyCode();
                    paidAmount.setText(amount);
                } else if (result.getSummary().getAmount() == null) {
                    paidAmount.setText("0");
                }

                // The summary title goes into the date view and the label into the title view, and
                // a null field leaves that view unchanged.
                if (result.getSummary().getSummaryTitle() != null) {
                    paidDate.setText(result.getSummary().getSummaryTitle());
                }

                if (result.getSummary().getSummaryLabel() != null) {
                    paidTitle.setText(result.getSummary().getSummaryLabel());
                }
            }else{
                if (result.getSummary().getAmount() != null && result.getSummary().getCurrencyCode() != null) {
                    String amount = result.getSummary().getAmount() + result.getSummary().getCurrencyCode();
                    pendingAmount.setText(amount);
                } else if (result.getSummary().getAmount() == null) {
                    pendingAmount.setText("0");
                }

                if (result.getSummary().getSummaryTitle() != null) {
                    pendingDate.setText(result.getSummary().getSummaryTitle());
                }

                if (result.getSummary().getSummaryLabel() != null) {
                    pendingTitle.setText(result.getSummary().getSummaryLabel());
                }
            }
        }
    }
}
