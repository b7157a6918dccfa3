/*
 * Shows statements on two swipeable pages tied to a TabLayout: page 0 lists not-paid statements
 * and page 1 lists paid ones. onCreate makes the status bar translucent, sets the layout and then
 * calls initView, which needs the layout to be set so that findViewById can find the tab and pager
 * views. Each page is a new DarazNewFinanceFragment whose "tab" argument picks the statement type
 * it requests.
 */
package com.global.seller.center.business.wallet.finance;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.wallet.R;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;

public class DarazNewFinanceActivity extends AbsBaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private void initView() {
        this.mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.mViewPager = (ViewPager) findViewById(R.id.viewPager);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.mViewPager.setAdapter(new FragmentStatePagerAdapter(supportFragmentManager) {

            @Override
            public Fragment getItem(int position) {
                DarazNewFinanceFragment darazNewFinanceFragment = new DarazNewFinanceFragment();
                Bundle bundle = new Bundle();
                // Every position other than 0 maps to "paid"; getCount limits positions to 0 and
                // 1.
                if (position == 0) {
                    bundle.putString("tab", "notPaid");
                } else {
                    bundle.putString("tab", "paid");
                }
                darazNewFinanceFragment.setArguments(bundle);
                return darazNewFinanceFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same split as getItem: position 0 is not-paid and the other
                // page is paid.
                return DarazNewFinanceActivity.this.getResources().getString(position == 0 ? R.string.daraz_wallet_not_paid : R.string.daraz_wallet_paid);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Called after setAdapter so the tabs are built from this adapter's page count and titles.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_daraz_finance);
        initView();
    }

    @Override
    public void setStatusBarTranslucent() {
        // Overridden to pass a fixed colour resource to StatusBarUtils; onCreate calls it before
        // setContentView.
        StatusBarUtils.setTranslucent(this, getResources().getColor(R.color.color_eef0f4));
    }
}
