/*
 * Lists a campaign's vouchers page by page, filtered by a status tab, inside a campaign content
 * tab. onCreateView binds the views first. It then reads the campaign id and info from the
 * arguments, builds the status tabs and requests page 1 through CampaignVoucherModel, which
 * answers through obtainVoucherList with the appendData flag passed back unchanged. pageNumber is
 * the shared paging cursor: a fresh load (pull down, tab change, retry or resume) resets it to 1,
 * pull up keeps it, and a successful reply moves it past the page just received. Tapping a voucher
 * opens the add-voucher screen in edit mode, while the add button opens it for a new voucher.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.global.seller.center.home.campaign.adapter.VoucherListAdapter;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.home.campaign.dto.VoucherListData;
import com.global.seller.center.home.campaign.model.CampaignVoucherModel;
import com.global.seller.center.home.campaign.widget.CampaignCategoryView;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import config.NavConfig;
import app.toast.ToastUtils2;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.List;

public class VoucherDetailListFragment extends AbsCampaignContentFragment implements View.OnClickListener,
        CoPullToRefreshView.OnRefreshListener, CampaignVoucherModel.VoucherListener,
        VoucherListAdapter.OnItemClickListener {
    private RecyclerView voucherListView;
    private VoucherListAdapter voucherListAdapter;
    private CampaignCategoryView categoryView;
    private TextView addProductsButton;

    private View emptyView;
    private View responseErrorView;
    private View noDataView;
    private View errorRetryView;
    private CoPullToRefreshView refreshView;

    private String campaignId;
    private CampaignMainInfoData campaignInfo;
    private CampaignVoucherModel voucherModel;
    private int type;

    /**
     * Next page to request, 1-based; pageSize stays 20 for every request.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Status filter sent with each request; only its code goes to the model, not its value.
     */
    private CampaignMainInfoData.CampaignStatusTab statusTab;

    public VoucherDetailListFragment() {
        // Default tab with code "all", used until setupStatusTabs picks the first tab from the
        // campaign info.
        statusTab = new CampaignMainInfoData.CampaignStatusTab();
        statusTab.code = "all";
        statusTab.value = "All";
    }

    private void updateAddProductsButton() {
        // The button is only ever hidden here, never shown again, so its layout default decides
        // visibility when adding is allowed.
        if (!CampaignArgs.canAddProducts(campaignInfo)) {
            addProductsButton.setVisibility(View.GONE);
        }
    }

    private void setupStatusTabs() {
        // With no campaign info or no tabs, the tab bar is hidden and the default "all" tab stays
        // in force.
        if (campaignInfo == null || campaignInfo.statusTabList == null || campaignInfo.statusTabList.isEmpty()) {
            categoryView.setVisibility(View.GONE);
            return;
        }

        categoryView.setVisibility(View.VISIBLE);
        List<CampaignMainInfoData.CampaignStatusTab> tabs = campaignInfo.statusTabList;
        categoryView.setStatusData(tabs);
        // The first tab becomes the active filter, so the first load in initData already uses it.
        statusTab = campaignInfo.statusTabList.get(0);
        categoryView.setOnTabClickListener((index, tab) -> onStatusTabClick(index, tab));
    }

    private void onStatusTabClick(int index, CampaignMainInfoData.CampaignStatusTab tab) {
        pageNumber = 1;
        if (tab == null) {
            return;
        }

        // Switching tab replaces the list from page 1 rather than appending to it.
        this.statusTab = tab;
        loadVouchers(false);
    }

    /**
     * Shows the shared empty container and picks one of its two children: the error view, which
     * holds the retry target, for a failed request, or the no-data view for a successful empty
     * one.
     */
    private void showEmptyState(boolean isResponseError) {
        emptyView.setVisibility(View.VISIBLE);
        if (isResponseError) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Arguments must be set before the view is created; the hosting activity passes the
        // campaign id, info and type in one Bundle.
        campaignId = getArguments().getString(CampaignArgs.KEY_CAMPAIGN_ID);
        campaignInfo = (CampaignMainInfoData) getArguments().getSerializable(CampaignArgs.KEY_CAMPAIGN_INFO);
        type = getArguments().getInt(CampaignArgs.KEY_TYPE);
        // Needs categoryView, so initView must run before initData.
        setupStatusTabs();

        voucherModel = new CampaignVoucherModel();
        loadVouchers(false);
        updateAddProductsButton();
    }

    private void initView(View rootView) {
        voucherListView = rootView.findViewById(R.id.voucher_list);
        voucherListAdapter = new VoucherListAdapter();
        voucherListView.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherListView.setAdapter(voucherListAdapter);

        categoryView = rootView.findViewById(R.id.campaign_detail_product_sub_tab);
        addProductsButton = rootView.findViewById(R.id.campaign_detail_product_add_products);
        addProductsButton.setOnClickListener(this);
        refreshView = rootView.findViewById(R.id.voucher_list_refresh);
        refreshView.setOnRefreshListener(this);

        voucherListAdapter.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.package_discount_exception_view);
        responseErrorView = rootView.findViewById(com.global.seller.center.common.ui.R.id.response_error_view);
        noDataView = rootView.findViewById(com.global.seller.center.common.ui.R.id.no_data_view);
        errorRetryView = rootView.findViewById(com.global.seller.center.common.ui.R.id.error_retry_view);
        // Retry starts again from page 1 with the current status tab.
        errorRetryView.setOnClickListener(v -> loadVouchers(false));
    }

    @Override
    public CharSequence getPageTitle() {
        // getString needs an attached context, so a detached fragment gets an empty title.
        if (getContext() == null) {
            return "";
        }

        return getString(R.string.new_campaign_detail_products);
    }

    @Override
    public void clickItem(int pos, VoucherItemDto voucherItemDto) {
        // Opens the add-voucher route in edit mode, passing the tapped voucher and its status
        // along with the campaign id and info.
        Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_add_voucher")).thenExtra()
                .putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putBoolean(CampaignArgs.KEY_IS_EDIT, true)
                .putSerializable(CampaignArgs.KEY_VOUCHER_ITEM, voucherItemDto)
                .putInt(CampaignArgs.KEY_VOUCHER_STATUS, voucherItemDto.getStatus())
                .start();
    }

    public void loadVouchers(boolean appendData) {
        if (!appendData) {
            pageNumber = 1;
        }

        // Falls back to code "all" so the request always carries a status code.
        if (statusTab == null) {
            statusTab = new CampaignMainInfoData.CampaignStatusTab();
            statusTab.code = "all";
        }

        // Example: with pageSize 20, a pull up after page 2 loaded (pageNumber 3) asks for items
        // 41 to 60; the appendData flag comes back in the callback to choose between replacing and
        // appending.
        voucherModel.obtainVoucherList(campaignId, statusTab.code, pageNumber, pageSize, this, appendData);
    }

    @Override
    public void obtainVoucherList(boolean success, VoucherListData data, String message, boolean appendData) {
        // Stops the pull indicator on both success and failure.
        refreshView.setRefreshComplete("");
        if (success && data != null) {
            // Only a fresh load can show the empty state; an appended page with no items leaves
            // the existing list visible.
            if (!appendData) {
                if (data.listData == null || data.listData.isEmpty()) {
                    showEmptyState(false);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Replaces the list on a fresh load and appends otherwise; pageNumber follows the
            // server's currentPage, so a reply for page 2 sets it to 3.
            voucherListAdapter.loadItems(data.listData, appendData);
            pageNumber = data.currentPage + 1;
        } else {
            // A failed append keeps the items already loaded and only shows the message; a failed
            // fresh load switches to the error view.
            ToastUtils2.showShortToast(getContext(), message);
            if (!appendData) {
                showEmptyState(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addProductsButton) {
            // Opens the same add-voucher route as an item tap, but without the edit flag or a
            // voucher.
            Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_add_voucher")).thenExtra()
                    .putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo)
                    .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                    .start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before data is read because initData touches categoryView,
        // addProductsButton and the list adapter.
        View rootView = inflater.inflate(R.layout.fragment_voucher_list_detail, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onPullDown() {
        loadVouchers(false);
    }

    @Override
    public void onPullUp() {
        loadVouchers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, including on return from the add-voucher
        // screen.
        loadVouchers(false);
    }

    @Override
    public void onApiRequested(String apiName) {
    }
}
