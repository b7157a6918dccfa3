/*
 * Shows the seller's campaigns under tabs loaded from CampaignModel, each tab optionally carrying
 * a type filter (spinner) and an ext filter (status chooser). initData asks for tabs; obtainTab
 * stores them and applies the first tab. applyTab sets up both filters and starts the list request
 * itself, or leaves it to the spinner's selection callback when a type filter exists. Results
 * arrive in obtainCampaignList, which fills the adapter and switches between the list, the no-data
 * view and the error view. tabsLoaded decides whether pull-down and retry reload the tabs or only
 * the list, and tapping a campaign opens either an ineligibility sheet or the detail page.
 */
package com.global.seller.center.home.campaign;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.widget.ChartChooseView;
import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;
import com.global.seller.center.home.campaign.adapter.CampaignHomeAdapter;
import com.global.seller.center.home.campaign.adapter.CampaignStatusAdapter;
import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.CampaignTab;
import com.global.seller.center.home.campaign.model.CampaignModel;
import com.global.seller.center.home.campaign.widget.CampaignCategoryView;
import com.global.seller.center.home.campaign.widget.CampaignTabView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;
import app.seller.platform.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import shared.seller.app.core.middleware.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignsActivity extends AbsBaseActivity implements CampaignHomeAdapter.OnClickCampaignListener, CampaignModel.CampaignDataListener {

    /**
     * Delivers both tab and list results back to this activity through the data listener set in
     * initData.
     */
    private CampaignModel campaignModel;
    /**
     * True only after a non-empty tab list arrived; chooses between reloading tabs and reloading
     * the list.
     */
    private boolean tabsLoaded = false;
    private CampaignTabView campaignTabView;

    private List<CampaignTab> tabs;
    private CampaignTab.CampaignTabFilter selectedTypeFilter;
    /**
     * Kept from the tab's ext filter; requestCampaigns builds its filter map from the type filter
     * only.
     */
    private CampaignTab.CampaignTabFilter selectedExtFilter;
    /**
     * The spinner entry currently chosen; cleared when the applied tab has no usable type filter.
     */
    private CampaignTab.CampaignTabFilterData selectedTypeFilterData;
    /**
     * Null until a tab is applied; requestCampaigns and pull-up do nothing while it is null.
     */
    private CampaignTab selectedTab;
    private Spinner typeFilterSpinner;
    private View filterLayout;

    private ChartChooseView statusFilterView;

    private CoPullToRefreshView refreshView;

    private CommonTabLayout tabLayout;

    private CampaignCategoryView categoryView;

    private RecyclerView recyclerView;
    private CampaignHomeAdapter campaignAdapter;

    private ViewGroup ineligibleListHead;

    private View exceptionView;
    private View responseErrorView;
    private View noDataView;
    private View retryView;


    /**
     * initView runs first because initData's tab reply calls applyTab, which touches the spinner,
     * filters and refresh view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_campaigns);
        initView();
        initData();
    }

    /**
     * Before any tab is applied selectedTab is null, so this call sends nothing on the first
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestCampaigns(false);
    }


    /**
     * Also called from pull-down and retry while tabs are not loaded, which builds a fresh model
     * with this activity as its listener.
     */
    private void initData() {
        campaignModel = new CampaignModel();
        campaignModel.setDataListener(this);
        campaignModel.obtainCampaignTab();
    }

    private void initView() {
        campaignTabView = findViewById(R.id.campaign_home_tab);
        filterLayout = findViewById(R.id.campaign_filter_layout);
        typeFilterSpinner = findViewById(R.id.campaign_home_type_filter);
        statusFilterView = findViewById(R.id.campaign_home_status_filter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        statusFilterView.setChooseContentLayoutManager(linearLayoutManager);
        statusFilterView.setChooseItemAdapter(new CampaignStatusAdapter(statusFilterView.getListView()));
        statusFilterView.setInitText(getString(R.string.advisor_product_sort_type_init));
        refreshView = findViewById(R.id.refresh_view);
        // Pull-down retries whichever load is still missing: the tabs first, then the list of the
        // selected tab.
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                if (tabsLoaded) {
                    requestCampaigns(false);
                } else {
                    initData();
                }
            }

            @Override
            public void onPullUp() {
                // With no tab there is no request whose reply would stop the indicator, so it is
                // stopped here.
                if (selectedTab == null) {
                    refreshView.setRefreshComplete("");
                    return;
                }
                requestCampaigns(true);
            }
        });
        categoryView = findViewById(R.id.campaign_home_category);
        // The category labels are fixed in code rather than taken from the tab data.
        List<String> categories = new ArrayList<>();
        categories.add("In Progress");
        categories.add("Registered");
        categories.add("Online");
        categories.add("Expired");
        categoryView.setCategories(categories);
        recyclerView = findViewById(R.id.campaign_home_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        campaignAdapter = new CampaignHomeAdapter();
        campaignAdapter.setListener(this);
        recyclerView.setAdapter(campaignAdapter);
        ineligibleListHead = findViewById(R.id.campaign_home_ineligible_campaign_list_head);
        // Tab clicks go by position through selectTab to applyTab.
        campaignTabView.setOnTabClickListener((position, tab) -> {
            onTabClicked(position, tab);
        });
        typeFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selections when the current tab has no type filter or the position is
                // outside its data. applyTab requests the list itself only when a tab has no
                // usable type filter, so tabs with a type filter get their request from this callback.
                if (selectedTypeFilter == null || selectedTypeFilter.data == null || position < 0 || position >= selectedTypeFilter.data.size()) {
                    return;
                }
                selectedTypeFilterData = selectedTypeFilter.data.get(position);
                requestCampaigns(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The exception container holds both the response-error and the no-data views;
        // showExceptionView shows one of them at a time.
        exceptionView = findViewById(R.id.campaign_list_exception_view);
        responseErrorView = findViewById(ResourceIds.ViewIds.response_error_view);
        noDataView = findViewById(ResourceIds.ViewIds.no_data_view);
        retryView = findViewById(ResourceIds.ViewIds.error_retry_view);
        // Retry follows the same rule as pull-down.
        retryView.setOnClickListener(v -> {
            if (tabsLoaded) {
                requestCampaigns(false);
            } else {
                initData();
            }
        });
    }

    private void onTabClicked(int position, CampaignMainInfoData.CampaignStatusTab tab) {
        selectTab(position);
    }

    private void selectTab(int position) {
        applyTab(position);
    }

    /**
     * Ignores calls before tabs arrive or with an out-of-range index. A null tab entry still
     * overwrites selectedTab with null, so later list requests do nothing until another tab is
     * applied.
     */
    private void applyTab(int index) {
        if (tabs == null || index < 0 || index >= tabs.size()) {
            return;
        }
        CampaignTab tab = tabs.get(index);
        if ((selectedTab = tab) == null) {
            return;
        }
        CampaignTab.CampaignTabFilter typeFilter = tab.typeFilter;
        // A type filter counts only when it has at least one entry; otherwise the spinner is
        // hidden and both type selections are cleared.
        if (typeFilter != null && typeFilter.data != null && !typeFilter.data.isEmpty()) {
            selectedTypeFilter = tab.typeFilter;
            List<CampaignTab.CampaignTabFilterData> data = selectedTypeFilter.data;
            typeFilterSpinner.setVisibility(View.VISIBLE);
            List<String> display = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CampaignTab.CampaignTabFilterData newData = data.get(i);
                // A null entry becomes an empty label, so spinner position i still matches data
                // index i, which onItemSelected relies on.
                if (newData == null) {
                    display.add("");
                    continue;
                }
                display.add(newData.value);
            }
            typeFilterSpinner.setAdapter(
                    new ArrayAdapter<>(this,
                            R.layout.support_simple_spinner_dropdown_item,
                            display));
            // The spinner reports this selection through onItemSelected, which sets
            // selectedTypeFilterData from entry 0 and requests the list.
            typeFilterSpinner.setSelection(0);
        } else {
            typeFilterSpinner.setVisibility(View.GONE);
            selectedTypeFilter = null;
            selectedTypeFilterData = null;
        }

        CampaignTab.CampaignTabFilter extFilter = tab.extFilter;
        if (extFilter != null && extFilter.data != null && !extFilter.data.isEmpty()) {
            statusFilterView.setVisibility(View.VISIBLE);
            selectedExtFilter = tab.extFilter;
            List<CampaignTab.CampaignTabFilterData> data = selectedExtFilter.data;
            List<ChartTimeChooseWindow.ChartChooseModel> display = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CampaignTab.CampaignTabFilterData temp = data.get(i);
                // Null entries are dropped here, so chooser positions can differ from data
                // indices; each model keeps its own entry in chooseData.
                if (temp == null) {
                    continue;
                }
                ChartTimeChooseWindow.ChartChooseModel model = new ChartTimeChooseWindow.ChartChooseModel();
                model.chooseContent = temp.value;
                model.chooseData = temp;
                display.add(model);
            }
            statusFilterView.setChooseData(display);
        } else {
            statusFilterView.setVisibility(View.GONE);
        }


        // The filter layout is hidden when the tab has neither filter. The list is requested
        // directly when the tab has no usable type filter.
        if (tab.typeFilter == null && tab.extFilter == null) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
        if (selectedTypeFilter == null) {
            requestCampaigns(false);
        }
    }

    /**
     * Builds a map with at most one entry: the type filter's filterType mapped to the chosen
     * entry's filterCode, or an empty map when no type entry is chosen. The loading indicator
     * shown here is hidden in obtainCampaignList.
     */
    private void requestCampaigns(boolean pull) {
        if (selectedTab == null) {
            return;
        }
        Map<String, String> filters = new HashMap<>();
        if (selectedTypeFilterData != null && selectedTypeFilter != null) {
            String filterCode = selectedTypeFilterData.filterCode;
            filters.put(selectedTypeFilter.filterType, filterCode);
        }

        campaignModel.obtainCampaignList(selectedTab.tabCode, filters, pull);
        showLazLoading();
    }


    /**
     * A campaign with an ineligibility reason opens the reason sheet; any other campaign opens the
     * detail page with its id as the scene id and its biz type.
     */
    @Override
    public void clickItem(int position, CampaignItemData data) {
        if (data != null && data.ineligibleReason != null) {
            showIneligibleReason(data.ineligibleReason);
        } else {
            Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                    .path("/campaign/detail"))
                    .thenExtra()
                    .putString(CampaignArgs.KEY_SCENE_ID, data.id)
                    .putInt(CampaignArgs.KEY_BIZ_TYPE, data.bizType)
                    .start();
        }
    }

    private void showIneligibleReason(CampaignItemData.IneligibleReason ineligibleReason) {
        // A dialog cannot be attached to a finishing or destroyed activity, so in that case the
        // request is dropped.
        if (isFinishing() || isDestroyed() || ineligibleReason == null) {
            return;
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CampaignsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_ineligibility_reason, null);
        fillIneligibleDialog(view, bottomSheetDialog, ineligibleReason);
        bottomSheetDialog.setContentView(view);
        // Clears the background of the sheet's container view, so only the inflated layout's own
        // background is drawn.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        bottomSheetDialog.show();
    }

    /**
     * Builds one text from up to four sections, each non-empty section followed by a blank line;
     * the metric lists are printed only when their section title is non-empty. Example: title "A",
     * empty description and metrics title "M" with list ["x"] give "A\n\nM\nx\n\n".
     */
    private void fillIneligibleDialog(View parent, BottomSheetDialog bottomSheetDialog, CampaignItemData.IneligibleReason ineligibleReason) {
        TextView dialogContentView = parent.findViewById(R.id.dialog_content);
        ImageView dialogCloseView = parent.findViewById(R.id.dialog_close);
        LinearLayout dialogContentLayout = parent.findViewById(R.id.dialog_content_layout);
        dialogCloseView.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(ineligibleReason.title)) {
            stringBuilder.append(ineligibleReason.title + "\n");
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(ineligibleReason.description)) {
            stringBuilder.append(ineligibleReason.description + "\n");
            stringBuilder.append("\n");
        }

        if (!TextUtils.isEmpty(ineligibleReason.campaignMetricsTitle)) {
            stringBuilder.append(ineligibleReason.campaignMetricsTitle + "\n");

            List<String> campaignMetricsList = ineligibleReason.campaignMetricsList;
            if (campaignMetricsList != null) {
                for (String temp : campaignMetricsList) {
                    stringBuilder.append(temp + "\n");
                }
            }
            stringBuilder.append("\n");
        }

        if (!TextUtils.isEmpty(ineligibleReason.sellerCurrentMetricsTitle)) {
            stringBuilder.append(ineligibleReason.sellerCurrentMetricsTitle + "\n");


            List<String> sellerCurrentMetricsList = ineligibleReason.sellerCurrentMetricsList;
            if (sellerCurrentMetricsList != null) {
                for (String temp : sellerCurrentMetricsList) {
                    stringBuilder.append(temp + "\n");
                }
            }
            stringBuilder.append("\n");

        }

        dialogContentView.setText(stringBuilder.toString());
    }

    /**
     * Always hides loading and the pull indicator first. A fresh load with no rows shows the
     * no-data view; an empty pull-up page just hides the exception view. On failure a fresh load
     * clears the list and shows the response error, while a failed pull-up keeps the rows already
     * shown.
     */
    @Override
    public void obtainCampaignList(boolean success, List<CampaignItemData> data, String message, boolean pull) {
        hideLazLoading();
        refreshView.setRefreshComplete("");
        if (success) {
            if ((data == null || data.isEmpty()) && !pull) {
                showExceptionView(false);
            } else {
                exceptionView.setVisibility(View.GONE);
            }
            campaignAdapter.updateData(data, pull);
        } else {
            ToastUtils.showToast(this, message);
            if (!pull) {
                campaignAdapter.updateData(new ArrayList<>(), false);
                showExceptionView(true);
            }
        }
    }

    /**
     * Success needs a non-empty list; the first tab is then applied, which starts the list
     * request.
     */
    @Override
    public void obtainTab(boolean success, List<CampaignTab> data, String message) {
        if (success && data != null && !data.isEmpty()) {
            tabsLoaded = true;
            campaignTabView.setTabs(data);
            this.tabs = data;
            applyTab(0);
        } else {
            showExceptionView(true);
            tabsLoaded = false;
            // No list request follows a failed tab load, so the pull indicator is stopped here.
            refreshView.setRefreshComplete("");
        }
    }

    /**
     * true shows the response-error view and hides no-data; false shows no-data and hides the
     * response error.
     */
    private void showExceptionView(boolean isResponseProblem) {
        exceptionView.setVisibility(View.VISIBLE);
        if (isResponseProblem) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
