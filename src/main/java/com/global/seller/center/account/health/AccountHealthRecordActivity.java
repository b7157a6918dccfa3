/*
 * Shows account health records in two tabs. Each tab is a fresh AccountHealthRecordFragment that
 * receives its tab index as the "type" argument. onCreate reads an optional "type" query parameter
 * from the launch URI, and then initView builds the pager. initView picks the starting tab from
 * that value and links the tab strip to the pager, and every page selection sends a switch event.
 */
package com.global.seller.center.account.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.account.health.utils.AccountHealthPages;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class AccountHealthRecordActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Holds the "type" query value from the launch URI. Only "ncp" opens the second tab; any other
     * value, including null when started through newInstance, opens the first.
     */
    public String recordType;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AccountHealthRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getUTSpm() {
        return AccountHealthPages.recordPage;
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        titleBar.setTitle(getResources().getString(R.string.laz_account_health_record));
        // FragmentStatePagerAdapter can destroy and recreate page fragments, so each page gets its
        // state from arguments rather than from fields.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // Fixed at two pages, matching the two titles that getPageTitle returns.
            private int COUNT = 2;

            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = new AccountHealthRecordFragment();
                Bundle arg = new Bundle();
                // The position doubles as the record type, 0 for the first tab and 1 for the
                // second; the record adapter shows different fields for type 0.
                arg.putInt("type", position);
                fragment.setArguments(arg);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 gets the second title.
                return position == 0 ?
                        getResources().getString(R.string.laz_account_health_gpv) :
                        getResources().getString(R.string.laz_account_health_ncp);
            }

            @Override
            public int getCount() {
                return COUNT;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsTracker.sendEvent(getUTPageName(),
                        getUTPageName() + "_switch");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The current item is chosen before setupWithViewPager links the tabs. For example, a URI
        // with type=ncp opens at position 1.
        if ("ncp".equals(recordType)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_health_record);
        setStatusBarTranslucent();

        // recordType must be read before initView, which uses it to pick the starting tab; an
        // intent without a URI leaves it null.
        Intent i = getIntent();
        if (i.getData() != null) {
            recordType = i.getData().getQueryParameter("type");
        }

        initView();
    }

    @Override
    public String getUTPageName() {
        return "Page_account_health_record";
    }
}
