/*
 * Screen listing products that can be optimised. It has a summary card at the top, sort and filter
 * controls, and a paged product list, all filled from ProductOptimizeViewModel LiveData. Every
 * user action (retry, the refresh button, sort, filter, swipe, card callbacks) rebuilds the query
 * from the current sortCondition and filterConditions and reloads. loadingMore records whether the
 * next list result is appended or replaces the list. The card's "more" action opens the shared
 * apply dialog, and its confirmation is passed back to the card. Tapping a product opens the
 * manual optimize page only when the card allows it; otherwise an alert is shown.
 */
package com.global.seller.center.products.optimize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.products.optimize.bean.CardBean;
import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.global.seller.center.products.optimize.bean.ProductBean;
import com.global.seller.center.products.optimize.widget.ProductOptimizeCard;
import com.global.seller.center.products.optimize.widget.ProductOptimizeConditionsLayout;
import com.global.seller.center.products.qc.bean.PageBean;
import com.global.seller.center.products_v2.dialog.CommonAlertDialog;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class ProductOptimizeListActivity extends AbsBaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    public MultipleStatusView statusView;
    public LinearLayout topLayout;
    public TextView refreshButton;
    public ProductOptimizeConditionsLayout conditionsLayout;
    public ProductOptimizeCard optimizeCard;
    public SwipyRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ProductOptimizeViewModel viewModel;

    /**
     * Paging info from the last list response. Bottom swipes use it to decide whether another page
     * exists.
     */
    public PageBean pageBean;
    /**
     * Both stay null until the user picks a sort or filter, so the first query has neither.
     */
    public ConditionBean sortCondition;
    public List<ConditionBean> filterConditions;
    public ProductOptimizeAdapter adapter;
    public ProductOptimizeApplyDialog applyDialog;
    /**
     * Set only for bottom-swipe page requests and cleared by every other reload, so only next-page
     * results are appended.
     */
    public boolean loadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_optimize_list);
        setStatusBarTranslucent();
        initView();
        initData();
    }

    public final void initData() {
        statusView.showLoading();
        // The view model is scoped to this activity, and the apply dialog reuses the same
        // instance. Loads start before observe() is called, but LiveData hands an observer its
        // latest value, so an early result is still delivered.
        viewModel = ViewModelProviders.of(this).get(ProductOptimizeViewModel.class);
        viewModel.loadCard();
        viewModel.loadConditions();
        // At this point the query is just pageSize "10" and currentPage "1".
        viewModel.loadProductList(buildQueryParams());
        viewModel.getCardLiveData().observe(this, this::onCardLoaded);
        viewModel.getProductListLiveData().observe(this, this::onListLoaded);
        viewModel.getProductPageLiveData().observe(this, this::updatePageBean);
        viewModel.getSortConditionLiveData().observe(this, this::onSortOptionsLoaded);
        viewModel.getConditionMapLiveData().observe(this, this::onFilterOptionsLoaded);
    }

    /**
     * A null card shows the error state. A title number of "0" swaps the status view for the
     * all-good top layout and records an exposure. Any other card is shown through optimizeCard.
     */
    private void onCardLoaded(CardBean data) {
        if (data == null) {
            statusView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            statusView.showError();
        } else if (data.getTitle() != null && Integer.parseInt(data.getTitle().getNumber()) == 0) {
            statusView.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.sendExposureEvent("Page_products_optimize_list", "Page_products_optimize_list_all_good_expose");
        } else {
            statusView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            statusView.showContent();
            optimizeCard.init(data);
        }
    }

    /**
     * Any null or empty result, whatever loadingMore is, swaps the list for the empty layout.
     */
    private void onListLoaded(List<ProductBean> items) {
        refreshLayout.setRefreshing(false);
        if (items == null || items.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateItems(loadingMore, items);
        }
    }

    private void onSortOptionsLoaded(List<ConditionBean> options) {
        conditionsLayout.initSort(options);
    }

    private void onFilterOptionsLoaded(Map<String, List<ConditionBean>> options) {
        conditionsLayout.initFilter(options);
    }

    private void updatePageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public final Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        return params;
    }

    /**
     * Example: sort key "score", and filters status "a", status "b", category "c". This gives
     * sortBy "score", status ["a","b"] as a JSON string, category "c", pageSize "10" and
     * currentPage "1". For category and issueType, a later selection in the same group overwrites
     * an earlier one.
     */
    public final Map<String, String> buildQueryParams() {
        Map<String, String> param = buildBaseParams();

        if (sortCondition != null) {
            param.put("sortBy", sortCondition.key);
        }

        if (filterConditions != null) {
            for (ConditionBean condition : filterConditions) {
                String operateValue = param.get(condition.groupName);
                // category and issueType take a single value, other groups collect a JSON array
                if (TextUtils.equals(condition.groupName, "category") || TextUtils.equals(condition.groupName, "issueType")) {
                    param.put(condition.groupName, condition.key);
                    continue;
                }
                // The first key seen for a group starts a new one-element JSON array.
                if (TextUtils.isEmpty(operateValue)) {
                    JSONArray array = new JSONArray();
                    array.add(condition.key);
                    param.put(condition.groupName, array.toString());
                } else {
                    // Later keys in the same group are added to the array stored by earlier
                    // iterations. Duplicate keys are appended again.
                    JSONArray array = JSON.parseArray(operateValue);
                    if (array == null) {
                        array = new JSONArray();
                    }
                    array.add(condition.key);
                    param.put(condition.groupName, array.toString());
                }
            }
        }

        // Every built query starts at page 1; onRefresh overwrites this for next-page requests.
        param.put("currentPage", "1");
        return param;
    }

    public final void initView() {
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClicked);
        topLayout = findViewById(R.id.layout_product_optimize_all_top);
        refreshButton = findViewById(R.id.refresh_btn);
        conditionsLayout = findViewById(R.id.tools_layout);
        optimizeCard = findViewById(R.id.optimize_card);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.optimize_list);
        emptyLayout = findViewById(R.id.product_optimize_filter_empty_layout);
        conditionsLayout = findViewById(R.id.tools_layout);
        conditionsLayout.setSortSelectListener(this::onSortSelected);
        conditionsLayout.setFilterSelectListener(this::onFilterSelected);
        refreshButton.setOnClickListener(this::onRefreshClicked);
        optimizeCard.setProductOptimizeListener(new ProductOptimizeCard.ProductOptimizeListener() {
            @Override
            public void more() {
                AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_op_show_list_click");
                showApplyDialog();
            }

            @Override
            public void refreshList() {
                // Reloads the card and page 1 of the list with the current sort and filters;
                // conditions are not reloaded.
                loadingMore = false;
                viewModel.loadCard();
                viewModel.loadProductList(buildQueryParams());
            }

            @Override
            public void refresh(int count) {
                viewModel.refreshProduct(count);
            }

            @Override
            public void refreshStatus() {
                viewModel.refreshCardStatus();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        adapter = new ProductOptimizeAdapter();
        adapter.setOnItemClickListener((context, item) -> {
            onProductClick(context, item);
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // With no off-screen view cache, every row that scrolls back into view is bound again
        // through onBindViewHolder.
        recyclerView.setItemViewCacheSize(0);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.product_qc_divider_item);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
        // The adapter is set after the layout manager and divider are in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads the card and page 1 without showing the loading state or reloading conditions,
     * unlike the refresh button.
     */
    private void onRetryClicked(View btn) {
        loadingMore = false;
        viewModel.loadCard();
        viewModel.loadProductList(buildQueryParams());
    }

    /**
     * A new sort or filter replaces the list with page 1 of the new query.
     */
    private void onSortSelected(ConditionBean sort) {
        sortCondition = sort;
        loadingMore = false;
        viewModel.loadProductList(buildQueryParams());
    }

    private void onFilterSelected(List<ConditionBean> filters) {
        filterConditions = filters;
        loadingMore = false;
        viewModel.loadProductList(buildQueryParams());
    }

    private void onRefreshClicked(View btn) {
        loadingMore = false;
        statusView.showLoading();
        viewModel.loadCard();
        viewModel.loadConditions();
        viewModel.loadProductList(buildQueryParams());
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A bottom swipe loads the next page. With pageSize 10, current 3 and total 25, 30 >= 25,
        // so it just stops the spinner. With total 40, page 4 is requested. A top swipe reloads
        // page 1.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
            if (pageBean == null || pageBean.pageSize * pageBean.current >= pageBean.total) {
                refreshLayout.setRefreshing(false);
            } else {
                loadingMore = true;
                Map<String, String> params = buildQueryParams();
                // Only currentPage changes, so the next page keeps the same sort and filters as
                // the list shown.
                params.put("currentPage", String.valueOf(pageBean.current + 1));
                viewModel.loadProductList(params);
            }
        } else {
            loadingMore = false;
            viewModel.loadProductList(buildQueryParams());
        }
    }

    public final void showApplyDialog() {
        // The dialog is created once and reused, so its LiveData observers are registered only
        // once.
        if (applyDialog == null) {
            applyDialog = new ProductOptimizeApplyDialog(this, viewModel, this::onApplyDialogConfirmed);
        }
        applyDialog.show();
    }

    private void onApplyDialogConfirmed() {
        optimizeCard.optimizeClick(2);
    }

    public final void onProductClick(Context context, ProductBean product) {
        // A null product or one with an empty id is ignored.
        if (product != null) {
            if (TextUtils.isEmpty(product.getId())) {
                return;
            }
            // The target is the /lightpublish/optimize path under the scheme and host from
            // NavConfig, with the product id passed in the bundle.
            if (optimizeCard.canManualOptimize()) {
                Uri uri = NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/lightpublish/optimize")
                        .build();
                Bundle bundle = new Bundle();
                bundle.putString("productId", product.getId());
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), bundle);
            } else {
                showAutoOptimizeAlert();
            }
        }
    }

    public final void showAutoOptimizeAlert() {
        // The alert has only a confirm button, which closes it without any further action.
        new CommonAlertDialog.Builder()
                .setTitle(getString(R.string.global_product_optimize_auto_dialog_title))
                .setMessage(getString(R.string.global_product_optimize_refreshing_dialog_content))
                .setConfirmText(getString(R.string.global_product_optimize_refreshing_dialog_btn))
                .create(this).show();
    }

    @Override
    public String getUTPageName() {
        return "Page_products_optimize_list";
    }

}
