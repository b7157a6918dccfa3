/*
 * Hosts a voucher search screen: it inflates the layout, adds a VoucherFragment that shows the
 * results, and wires the search view so that submitted keywords and search-type switches are
 * forwarded to that fragment. The fragment starts in type 1 and is kept in a field so that both
 * listener callbacks reach the same instance.
 */
package com.global.seller.center.home.voucher;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.view.DarazSearchView;
import com.global.seller.center.home.databinding.ActivityVoucherSearchBinding;
import com.global.seller.center.middleware.ui.base.AutoHideSoftInputActivity;

import app.resources.ResourceIds.IdRes;
import app.resources.ResourceIds.StringRes;
import com.global.seller.center.home.SpmConstants;

public class VoucherSearchActivity extends AutoHideSoftInputActivity {

    private ActivityVoucherSearchBinding binding;
    private VoucherFragment fragment;

    @Override
    public String getUTSpm() {
        return SpmConstants.VOUCHER_SEARCH;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        binding = ActivityVoucherSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // search type 1: by voucher, 2: by voucher code
        fragment = VoucherFragment.createWithSearchType(1);
        // commitNow runs the transaction synchronously, so the fragment is attached before any
        // search callback can call into it.
        getSupportFragmentManager().beginTransaction()
                .add(IdRes.container, fragment)
                .commitNow();
        binding.searchView.requestEditTextFocus();
        binding.searchView.setOnSearchListener(new DarazSearchView.OnSearchListener() {
            @Override
            public boolean onSearch(String keyword) {
                return searchVouchers(keyword);
            }

            @Override
            public void onTypeChanged(int searchType) {
                // The search view reports 0 for its first option; 0 maps to fragment type 1 and
                // every other value maps to 2, and the hint is switched to match.
                fragment.setSearchType(searchType == 0 ? 1 : 2);
                binding.searchView.setHint(searchType == 0 ? StringRes.ssu_tools_voucher_home_search_voucher : StringRes.ssu_tools_voucher_home_search_voucher_code);
            }
        });
    }


    private boolean searchVouchers(String keyword) {
        // TextUtils.isEmpty treats null and empty text alike, so such keywords return false to the
        // search view and never reach the fragment.
        if (!TextUtils.isEmpty(keyword)) {
            fragment.search(keyword);
            return true;
        }
        return false;
    }

    @Override
    public String getUTPageName() {
        return "Page_voucherSearchPage";
    }
}
