/*
 * Redeem history screen on the growth base: it binds RedeemHistoryViewModel, its own layout and
 * tracking names, sets the bar title after the base onCreate, and disables load-more.
 */
package com.global.seller.center.growthcenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.growthcenter.viewmodel.RedeemHistoryViewModel;
import com.shop.sellercenter.R;

public class RedeemHistoryActivity extends DXGrowthBaseActivity<RedeemHistoryViewModel> {
    @Override
    public Class<RedeemHistoryViewModel> getViewModelClass() {
        return RedeemHistoryViewModel.class;
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.redeemHistoryPage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.global_growthcenter_redeem_history));
    }

    @Override
    public String getUTPageName() {
        return "Page_growth_redeem_history";
    }

    /**
     * Unlike the coins record page, this screen supplies its own layout instead of the inherited
     * one.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_redeem_history;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }
}
