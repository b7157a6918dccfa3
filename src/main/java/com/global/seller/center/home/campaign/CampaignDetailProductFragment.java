/*
 * Lists the products joined to a campaign, paged and filtered by a status tab, with
 * pull-to-refresh and a button that opens the join draft page. onCreateView registers for EventBus
 * and finds views, then initData reads the scene id, main info and biz type from the arguments,
 * sets up tabs and requests page 1. Every load goes through loadProducts to SelectProductModel,
 * and searchProducts receives the result, updating the list, total count, empty or error view and
 * next page number. Tab clicks, pull-down, retry, resume and RefreshCampaignList events reload
 * from page 1, while pull-up asks for the next page.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;
import com.global.seller.center.common.ui.CommonResourceIds;
import app.resources.ResourceIds;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.home.campaign.model.SelectProductModel;
import com.global.seller.center.home.campaign.util.RefreshCampaignList;
import com.global.seller.center.home.campaign.widget.CampaignCategoryView;
import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import config.NavConfig;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignDetailProductFragment extends AbsCampaignContentFragment implements
        SelectProductModel.SelectProductModelListener, View.OnClickListener{
    private int bizType;
    /**
     * 1-based number of the next page to request; reset to 1 for fresh loads and set from the
     * response otherwise.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private CampaignMainInfoData mainInfo;
    private String sceneId;
    private SelectProductModel productModel;
    private SelectProductView productListView;

    private CampaignCategoryView subTabView;

    private TextView addProductsButton;
    private TextView totalCountView;

    private View exceptionView;
    private View noDataView;
    private View errorView;
    private View retryView;

    /**
     * Starts as an "all" tab so loads have a status code before any tab list is bound.
     */
    private CampaignMainInfoData.CampaignStatusTab currentStatusTab;

    public CampaignDetailProductFragment() {
        currentStatusTab = new CampaignMainInfoData.CampaignStatusTab();
        currentStatusTab.code = "all";
        currentStatusTab.value = "All";
    }


    @Override
    public CharSequence getPageTitle() {
        if (getContext() == null) {
            return "";
        }
        return getString(ResourceIds.string.new_campaign_detail_products);
    }

    /**
     * Only ever hides the button; nothing here shows it again.
     */
    private void updateAddButtonVisibility() {
        if (!CampaignArgs.canJoin(mainInfo)) {
            addProductsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tab bar when there are no tabs; otherwise makes the first tab the current filter.
     */
    private void setupStatusTabs() {
        if (mainInfo == null || mainInfo.statusTabList == null || mainInfo.statusTabList.isEmpty()) {
            subTabView.setVisibility(View.GONE);
            return;
        }
        subTabView.setVisibility(View.VISIBLE);
        subTabView.setStatusData(mainInfo.statusTabList);

        currentStatusTab = mainInfo.statusTabList.get(0);

        subTabView.setOnTabClickListener((position, item) -> {
            onStatusTabClicked(position, item);
        });
    }

    private void onStatusTabClicked(int postion, CampaignMainInfoData.CampaignStatusTab tab) {
        // The page resets even when the tab is null, but no load happens then.
        pageNumber = 1;
        if (tab == null) {
            return;
        }
        currentStatusTab = tab;
        loadProducts(false);
    }

    /**
     * Expects non-null arguments; productModel must exist before loadProducts is called.
     */
    private void initData() {
        sceneId = getArguments().getString(CampaignArgs.KEY_SCENE_ID);
        mainInfo = (CampaignMainInfoData) getArguments().getSerializable(CampaignArgs.KEY_MAIN_INFO);
        bizType = getArguments().getInt(CampaignArgs.KEY_BIZ_TYPE);

        setupStatusTabs();

        updateAddButtonVisibility();

        productModel = new SelectProductModel();
        loadProducts(false);
        productListView.setSceneId(sceneId);
        productListView.setBizType(bizType);
        if (CampaignArgs.isRdhBizType(bizType)) {
            addProductsButton.setText(ResourceIds.string.new_campaign_rdh_accept_more);
        }

    }

    private void initView(View view) {
        productListView = view.findViewById(ResourceIds.id.campaign_detail_product_list_view);
        productListView.setType(2);
        subTabView = view.findViewById(ResourceIds.id.campaign_detail_product_sub_tab);


        // Pull-down reloads from page 1; pull-up requests pageNumber as set by the last response.
        productListView.setRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadProducts(false);
            }

            @Override
            public void onPullUp() {
                loadProducts(true);
            }
        });


        addProductsButton = view.findViewById(ResourceIds.id.campaign_detail_product_add_products);
        totalCountView = view.findViewById(ResourceIds.id.campaign_detail_product_total_count);

        addProductsButton.setOnClickListener(this);

        productListView.setActionVisible(true);
        productListView.setActionImgVisible(false);

        exceptionView = view.findViewById(ResourceIds.id.package_discount_exception_view);
        errorView = view.findViewById(CommonResourceIds.id.response_error_view);
        noDataView = view.findViewById(CommonResourceIds.id.no_data_view);
        retryView = view.findViewById(CommonResourceIds.id.error_retry_view);
        retryView.setOnClickListener((v) -> loadProducts(false));

    }

    /**
     * true shows the error view with its retry control; false shows the no-data view.
     */
    private void showErrorOrNoData(boolean showRetry) {
        exceptionView.setVisibility(View.VISIBLE);
        if (showRetry) {
            errorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApiRequested(String api) {

    }

    /**
     * Delivered on the main thread, so views can be touched; reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCampaignList(RefreshCampaignList event) {
        loadProducts(false);
    }

    /**
     * isLoadMore passes through the model and comes back in searchProducts, where it decides
     * between append and replace.
     */
    public void loadProducts(boolean isLoadMore) {
        if (!isLoadMore) {
            pageNumber = 1;
        }
        // Falls back to code "all" if the current tab became null, as with a null first entry in
        // statusTabList.
        if (currentStatusTab == null) {
            currentStatusTab = new CampaignMainInfoData.CampaignStatusTab();
            currentStatusTab.code = "all";
        }
        productModel.obtainJoinedProducts(bizType, sceneId, currentStatusTab.code, pageNumber,
                pageSize, this, isLoadMore);
    }

    @Override
    public void onClick(View v) {
        // Opens the join draft page and hands over the same main info, scene id and biz type.
        if (v == addProductsButton) {
            Dragon.navigation(getContext(), NavUri
                    .get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/campaign/campaign_join_draft"))
                    .thenExtra()
                    .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                    .putString(CampaignArgs.KEY_SCENE_ID, sceneId)
                    .putInt(CampaignArgs.KEY_BIZ_TYPE, bizType)
                    .start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_campaign_detail_products, container, false);
        // The view can be recreated for the same fragment while registration lasts until
        // onDestroy, so it registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, such as after returning from the page opened by onClick.
        loadProducts(false);
    }


    @Override
    public void searchProducts(boolean success, SelectProductData data, String errorMsg, boolean isLoadMore) {
        // The refresh state ends first, whatever the outcome.
        productListView.setCompleteRefresh("");
        if (success && data != null) {
            if (CampaignArgs.isRdhBizType(bizType)) {
                List<ProductItemData> products = data.listData;
                CampaignArgs.updateProductsFlag(products, true);
            }
            CampaignArgs.setCurrentBizType(bizType);

            // A fresh load with an empty list shows no-data; a load-more never does, since earlier
            // pages stay shown.
            if (!isLoadMore) {
                if (data.listData == null || data.listData.isEmpty()) {
                    showErrorOrNoData(false);
                } else {
                    exceptionView.setVisibility(View.GONE);
                }
            } else {
                exceptionView.setVisibility(View.GONE);
            }

            totalCountView.setText(data.totalCount + "");
            productListView.setData(data.listData, isLoadMore);
            // The next request page follows the server's page: currentPage 2 makes pageNumber 3.
            pageNumber = data.currentPage + 1;
        } else {
            ToastUtils2.showShortToast(getContext(), errorMsg);
            // A failed load-more only toasts and keeps the rows already shown.
            if (!isLoadMore) {
                showErrorOrNoData(true);
            }
        }
    }
}
