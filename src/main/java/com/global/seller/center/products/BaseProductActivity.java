/*
 * Shared base for product tab screens: it creates the view model in onCreate and spreads
 * data-change notices across the pager's tab pages. Subclasses supply the view model, the tab list
 * and the binding; pages that are not created yet are kept in the view model as pending and
 * checked later through needUpdateProductData.
 */
package com.global.seller.center.products;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.global.seller.center.middleware.ui.base.AutoHideSoftInputActivity;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsContentAllProductsBinding;
import com.global.seller.center.products.viewmodel.BaseProductViewModel;

import shared.core.app.modules.widget.pager.PagerFragments;

import java.util.List;
import java.util.Objects;

public abstract class BaseProductActivity<T extends BaseProductViewModel> extends AutoHideSoftInputActivity
        implements TabProductDataObservable, PendingUpdateTabHost {

    /**
     * Pager content binding; each subclass must assign it in onCreate before any notice reaches
     * notifyAllTabProductDataChanged.
     */
    public ProductsContentAllProductsBinding binding;

    public T viewModel;

    public abstract List<TabItem.DataSource> getTabs();

    public abstract T createViewModel();

    @Override
    public void addPendingUpdateTab(TabItem.DataSource tab) {
        viewModel.putTab(tab);
    }

    /**
     * Checks and clears the pending mark in one call: true only when removeTab returns an entry
     * for the tab.
     */
    @Override
    public boolean needUpdateProductData(TabItem.DataSource currentTab) {
        return viewModel.removeTab(currentTab) != null;
    }

    @Override
    public void notifyAllTabProductDataChanged(TabItem.DataSource currentTab) {
        List<TabItem.DataSource> tabs = getTabs();
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        // For each tab not named like currentTab, a created page that observes data reloads now, a
        // page hosting its own tabs forwards the notice, and a page not found is queued with
        // putTab. A tab with sub-tabs is queued unless all its sub-tabs share currentTab's name.
        for (int i = 0; i < tabs.size(); i++) {
            TabItem.DataSource tab = tabs.get(i);
            if (currentTab != null && Objects.equals(tab.name, currentTab.name)) {
                // current tab do not need update now.
                continue;
            }
            ViewPager2 viewPager = binding.viewPager;
            Fragment fragment = PagerFragments.findFragment(viewPager, getSupportFragmentManager(), i);
            if (fragment instanceof TabProductDataObserver) {
                ((TabProductDataObserver) fragment).onTabProductDataChanged();
            } else if (fragment instanceof TabProductDataObservable) {
                ((TabProductDataObservable) fragment).notifyAllTabProductDataChanged(currentTab);
            } else {
                if (tab.subTab != null && !tab.subTab.isEmpty()) {
                    for (TabItem.DataSource subTab : tab.subTab) {
                        if (currentTab != null && Objects.equals(subTab.name, currentTab.name)) {
                            // current tab do not need update now.
                            continue;
                        }
                        viewModel.putTab(tab);
                    }
                } else {
                    viewModel.putTab(tab);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // Created after super.onCreate so subclass onCreate code can use viewModel once it has
        // called super.
        viewModel = createViewModel();
    }

    @Override
    public void removePendingUpdateTab(TabItem.DataSource tab) {
        viewModel.removeTab(tab);
    }
}
