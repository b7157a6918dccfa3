/*
 * Coins record screen on the growth base: it supplies CoinsRecordViewModel as the view model
 * class, sets the page's tracking name and spm, titles the bar after the base onCreate, and turns
 * load-more off.
 */
package com.global.seller.center.growthcenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.growthcenter.viewmodel.CoinsRecordViewModel;
import com.shop.sellercenter.R;

public class CoinsRecordActivity extends DXGrowthBaseActivity<CoinsRecordViewModel> {
    @Override
    public Class<CoinsRecordViewModel> getViewModelClass() {
        return CoinsRecordViewModel.class;
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.coinsRecordPage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.global_growthcenter_coins_record));
    }

    @Override
    public String getUTPageName() {
        return "Page_growth_coins_record";
    }

    /**
     * Load-more is off here; unlike the redeem history page, this class keeps the inherited
     * getLayoutId.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }
}
