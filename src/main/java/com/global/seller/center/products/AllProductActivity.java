/*
 * Shows product tabs in a pager. onCreate wires the views and starts viewModel.loadTabs, and
 * onChanged either builds the pager from the loaded tabs or, when the response carries a map of
 * changed counts and the pager already has an adapter, only pushes those counts to the tab layout
 * and to fragments. Data-change notices from search or add-product results fan out to the tab
 * pages through the base class and also schedule a debounced count reload on the main-thread
 * handler. The tab named in the launching intent is picked once and then cleared.
 */
package com.global.seller.center.products;

import service.ServiceLocator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.business.wallet.view.StateView;
import com.global.seller.center.globalui.base.LoadingObserver;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.products.adapter.ProductPagerAdapter;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsActivityAllProductBinding;
import com.global.seller.center.products.databinding.ProductsContentAllProductsBinding;
import com.global.seller.center.products.fragments.TabObserver;
import com.global.seller.center.products.viewmodel.AllProductActivityViewModel;

import config.NavConfig;
import app.toast.ToastUtils2;
import shared.core.app.modules.products.R;
import shared.core.app.modules.products.switches.ProductFeatureSwitch;
import shared.core.app.modules.products.tracking.ProductNavigator;
import shared.ui.titlebar.view.action.TitleBarAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * all product activity
 */
public class AllProductActivity extends BaseProductActivity<AllProductActivityViewModel> implements Observer<Response<TabItem>>,
        SelectedTabProvider, TabCountObservable, TabLayoutHost {

    /**
     * Request code for the search screen; a RESULT_OK reply with it triggers a refresh of all tabs
     * in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 100;

    /**
     * Request code for the new add-product flow, handled like REQUEST_SEARCH in onActivityResult.
     */
    public static final int REQUEST_ADD_PRODUCT = 101;

    /**
     * Intent extra holding the name of a tab or sub-tab to open first.
     */
    public static final String TAB_KEY = "tab";

    /**
     * Tab or sub-tab name to select on the first tab load; set to null once matched, on state
     * restore, or by clearSelectedTabName.
     */
    private String selectedTabName;

    /**
     * Outer layout binding with the state view, toolbar and add button; the inherited binding
     * covers only its content part.
     */
    private ProductsActivityAllProductBinding binding2;

    /**
     * Main-looper handler, so the delayed count reload runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-requests tabs with both flags true; onChanged treats a response whose tag is a count map
     * as a count update rather than a rebuild.
     */
    private final Runnable tabCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewModel != null) {
                viewModel.loadTabs(true, true);
            }
        }
    };

    /**
     * After a state restore the intent tab is ignored, so recreating the activity does not jump
     * back to the launch tab; otherwise the extra, which may be null, is used.
     */
    private void readTabFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState != null) {
            selectedTabName = null;
        } else if (intent != null) {
            selectedTabName = intent.getStringExtra(TAB_KEY);
        }
    }

    /**
     * An empty map means nothing changed, so the tab layout is left alone. Otherwise the tab
     * labels are refreshed first, then each fragment of the activity's fragment manager that
     * implements TabObserver receives the same map.
     */
    private void dispatchTabCounts(Map<String, Integer> pendingChangedTabCounts) {
        if (pendingChangedTabCounts.isEmpty()) {
            return;
        }
        updateTabs();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabObserver) {
                ((TabObserver) fragment).onTabCountChanges(pendingChangedTabCounts);
            }
        }
    }

    @Override
    public AllProductActivityViewModel createViewModel() {
        return new ViewModelProvider(this).get(AllProductActivityViewModel.class);
    }

    public void clearSelectedTabName() {
        this.selectedTabName = null;
    }

    /**
     * A failed response, or a null or empty model, hides loading, shows the server message and the
     * error state; the state view's retry then calls loadTabs again.
     */
    @Override
    public void onChanged(final Response<TabItem> response) {
        if (!response.isSuccess || response.model == null || response.model.size() <= 0) {
            // load failed
            hideLoading();
            ToastUtils2.showShortToast(this, response.retMsg);
            binding2.stateView.showError();
            return;
        }
        binding2.stateView.hide();
        // The tag, when present, is cast to a tab-name-to-count map; a non-null tag together with
        // an existing adapter means the pager is already built.
        final Map<String, Integer> changeCountTabs = (Map<String, Integer>) response.optTag();
        if (changeCountTabs != null && binding.viewPager.getAdapter() != null) {
            // tabs already shown, only the counts changed
            dispatchTabCounts(changeCountTabs);
            return;
        }
        // need init
        String subTab = null;
        // init tabs first.
        List<TabItem.DataSource> tabs = response.model.getTabs();
        // -1 means no match; index 0 is also left unset below because the pager already starts
        // there.
        int tabIndex = -1;
        // try select the tab
        if (!TextUtils.isEmpty(selectedTabName)) {
            // Top-level names are checked before the sub-tabs of the same tab. Example: if
            // selectedTabName matches a sub-tab of the tab at index 2, tabIndex becomes 2, subTab
            // keeps the name for the adapter, and the labelled break stops both loops.
            found:
            for (int i = 0; i < tabs.size(); i++) {
                TabItem.DataSource tab = tabs.get(i);
                if (selectedTabName.equals(tab.name)) {
                    tabIndex = i;
                    selectedTabName = null;
                    break;
                }
                if (tab.subTab == null || tab.subTab.isEmpty()) {
                    continue;
                }
                for (TabItem.DataSource subTabFound : tab.subTab) {
                    if (selectedTabName.equals(subTabFound.name)) {
                        tabIndex = i;
                        subTab = selectedTabName;
                        selectedTabName = null;
                        break found;
                    }
                }
            }
        }
        // The adapter receives the matched sub-tab name so the page at tabIndex can open on it; it
        // is null when only a top-level tab or nothing matched.
        binding.viewPager.setAdapter(new ProductPagerAdapter(this, tabs, false, subTab, false));
        if (tabIndex > 0) {
            binding.viewPager.setCurrentItem(tabIndex, false);
        }
        binding.tabLayout.setupWithViewPager2(binding.viewPager);
    }

    @Override
    public String getSelectedTabName() {
        return selectedTabName;
    }

    @Override
    public String getUTPageName() {
        return "Page_productHomepage";
    }

    @Override
    public String getUTSpm() {
        return ProductNavigator.SPM_ALL_PRODUCTS;
    }

    /**
     * Schedules a count reload after DEFAULT_DELAY, then lets the base class notify or queue each
     * tab page.
     */
    @Override
    public void notifyAllTabProductDataChanged(TabItem.DataSource currentTab) {
        notifyTabCountUpdate(DEFAULT_DELAY);
        super.notifyAllTabProductDataChanged(currentTab);
    }

    /**
     * Debounces count reloads: each call cancels the pending run and restarts the delay. Example:
     * calls at 0 ms and 400 ms with a 1000 ms delay give a single reload at about 1400 ms.
     */
    @Override
    public void notifyTabCountUpdate(long delay) {
        handler.removeCallbacks(tabCountRunnable);
        handler.postDelayed(tabCountRunnable, delay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from search or the new add-product flow refreshes data; null as
        // the current tab means no tab is skipped.
        if ((requestCode == REQUEST_SEARCH || requestCode == REQUEST_ADD_PRODUCT) && resultCode == RESULT_OK) {
            notifyAllTabProductDataChanged(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first because it creates viewModel; binding is set before the
        // observers are registered so onChanged can use it.
        super.onCreate(savedInstanceState);
        binding2 = ProductsActivityAllProductBinding.inflate(getLayoutInflater());
        binding = ProductsContentAllProductsBinding.bind(binding2.content);
        setContentView(binding2.getRoot());
        readTabFromIntent(savedInstanceState);
        viewModel.observeTabs().observe(this, this);
        viewModel.getLoadingState().observe(this, new LoadingObserver(this));

        TitleBarAction titleBarAction = new TitleBarAction(R.drawable.ic_daraz_search);
        titleBarAction.setClickListener(v -> {
            ProductNavigator.trackSearchClick();
            // The search screen gets a copy of the loaded tabs; before the first successful load
            // the click does nothing.
            TabItem currentTab = viewModel.getCurrentTab();
            List<TabItem.DataSource> tabs = currentTab == null ? null : currentTab.getTabs();
            if (tabs == null) {
                return;
            }
            Dragon.navigation(AllProductActivity.this, NavUri
                    .get().scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/products/search"))
                    .thenExtra()
                    .putParcelableArrayList(SearchProductActivity.KEY_TABS, new ArrayList<>(tabs))
                    .startForResult(REQUEST_SEARCH);
        });
        binding2.toolbar.addRightAction(titleBarAction);
        /**显示相邻两页*/
        binding.viewPager.setOffscreenPageLimit(2);
        binding2.stateView.setOnStateClickListener(new StateView.OnStateClickListener() {
            @Override
            public void onRetryClick(View v) {
                // Retry uses loadTabs with the second flag false, unlike the debounced count
                // reload.
                viewModel.loadTabs(true, false);
            }
        });
        binding2.addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductNavigator.trackAddClick();
                // Only the new add-product flow is started for a result, so only it refreshes the
                // list on return.
                if (ProductFeatureSwitch.isNewAddProductEnabled()) {
                    ServiceLocator.getInstance().build("/product/newaddproduct")
                            .navigation(AllProductActivity.this, REQUEST_ADD_PRODUCT);
                } else {
                    ServiceLocator.getInstance().build("/product/add").navigation();
                }
            }
        });
        // Initial load with both flags false; the result arrives through onChanged.
        viewModel.loadTabs(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending count reload so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateTabs() {
        binding.tabLayout.updateTabs();
    }


    /**
     * Returns null until tabs have loaded, which the base class treats as nothing to notify.
     */
    @Override
    public List<TabItem.DataSource> getTabs() {
        TabItem currentTab = viewModel.getCurrentTab();
        return currentTab == null ? null : currentTab.getTabs();
    }
}
