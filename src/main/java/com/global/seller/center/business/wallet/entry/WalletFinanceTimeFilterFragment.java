/*
 * A variant of the finance list that builds a time-based filter bar, sets the presenter's filter
 * type to 1 before the first refresh, and never shows the withdrawal warning.
 */
package com.global.seller.center.business.wallet.entry;

import android.view.View;

import com.global.seller.center.business.wallet.view.TimeTransactionFilterView;

public class WalletFinanceTimeFilterFragment extends WalletFinanceFragment {


    @Override
    public void createFilterView(View view) {
        filterView = new TimeTransactionFilterView(view.getContext());
        filterView.setDefaultFilterType(1, -1);

        presenter.setFilterType(String.valueOf(1));
    }

    @Override
    public void updateWarnText() {
        warnText.setVisibility(View.GONE);
    }

}
