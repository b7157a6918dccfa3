/*
 * Shows current and expired package discounts as two pages of a ViewPager, with a tab layout above
 * it. The fragment list is built first and then handed to the pager adapter. The tab titles are
 * given in the same order as the fragments, so each title index matches its page index.
 */
package com.global.seller.center.home.nsmd;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.adapter.CommonFragmentAdapter;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.seller.center.shared.home.R;

import java.util.ArrayList;
import java.util.List;

public class PackageDiscountActivity extends AbsBaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<AbsBaseFragment> fragments;
    private CommonFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_reward_package_discount);
        // Fragments must exist before initView, whose pager adapter is built from the list.
        initFragments();
        initView();
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<AbsBaseFragment>();
        }
        PackageDiscountCurrentFragment currentFragment = new PackageDiscountCurrentFragment();
        PackageDiscountExpiredFragment expiredFragment = new PackageDiscountExpiredFragment();
        fragments.add(currentFragment);
        fragments.add(expiredFragment);
    }

    private void initView() {
        tabLayout = findViewById(R.id.nsmd_reward_package_discount_tab);
        viewPager = findViewById(R.id.nsmd_reward_package_discount_list_frame);

        pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so each page stays attached while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.nsmd_package_discount_current), getString(R.string.nsmd_package_discount_expired)});
    }
}
