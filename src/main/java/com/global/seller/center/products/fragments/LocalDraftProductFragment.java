/*
 * ProductFragment for local drafts. It uses its own ViewModel class, keyed by the tab chain. Edits
 * open the edit page by product id, and the empty view is hidden. A successful delete shows a
 * toast and asks a TabLayoutHost activity to refresh its tabs. Other successful operations go to
 * the superclass.
 */
package com.global.seller.center.products.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.products.TabLayoutHost;
import com.global.seller.center.products.beans.OptTag;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.TabItem.DataSource;
import com.global.seller.center.products.viewmodel.LocalDraftProductFragmentViewModel;
import com.global.seller.center.products.viewmodel.ProductFragmentViewModel;

import app.toast.ToastUtils2;
import lib.seller.app.shared.products.ProductActionTracker;
import app.seller.center.shared.products.ProductsRes;
import lib.seller.app.shared.products.router.ProductNavigator;

public class LocalDraftProductFragment extends ProductFragment {
    public static LocalDraftProductFragment newInstance(DataSource dataSource) {
        Bundle bundle = new Bundle();
        // The tab goes into the arguments, so BaseProductFragment.onCreate restores it as
        // currentTab.
        BaseProductFragment.putTab(bundle, dataSource);
        LocalDraftProductFragment productFragment = new LocalDraftProductFragment();
        productFragment.setArguments(bundle);
        return productFragment;
    }

    @Override
    public ProductFragmentViewModel createViewModel() {
        // Keyed by this class plus the tab chain, so each draft tab context gets its own instance
        // in the activity scope.
        return getViewModel(LocalDraftProductFragmentViewModel.class);
    }

    @Override
    public void onEdit(Product product, int adapterPosition) {
        // Requires currentTab to be non-null.
        ProductNavigator.openEditPage(getContext(), this.currentTab.name, product.id);
        ProductActionTracker.trackEdit(product.key);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so it overrides any visibility the superclass set.
        this.binding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onProductOperationResult(Response<Product> response) {
        // Null responses are ignored. Failed responses are dropped too, because only isSuccess
        // reaches the toast or the superclass.
        if (response == null) {
            return;
        }
        OptTag optTag;
        if (response.isSuccess) {
            // The cast throws if a successful response carries a tag that is not an OptTag.
            optTag = (OptTag) response.optTag();
            if (optTag.isDelete()) {
                ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes.products_success_delete);
                FragmentActivity activity = getActivity();
                if (activity instanceof TabLayoutHost) {
                    ((TabLayoutHost) activity).updateTabs();
                }
                // Returns so deletes skip the superclass handling.
                return;
            }
            super.onProductOperationResult(response);
        }
    }
}
