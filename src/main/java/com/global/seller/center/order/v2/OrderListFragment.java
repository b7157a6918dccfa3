/*
 * Shows one tab of the seller order list as a paged list with pull-to-refresh, sub-tabs, sort,
 * filter and a batch mode for acting on selected orders. The tab and a preferred sub-tab name come
 * from the fragment arguments. initViews binds views and listeners, then loadOrders asks OrderApi
 * for one page using the tab, sub-tab, saved sort and filters. Changing the sub-tab, sort or
 * filter resets to page 1 and replaces the list, while scrolling to the end appends the next page.
 * In batch mode, each selection change rebuilds the button and menu titles with the selected
 * count.
 */
package com.global.seller.center.order.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.order.v2.action.PrintAction;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.order.v2.bean.OrderInfo;
import com.global.seller.center.order.v2.bean.PageInfo;
import com.global.seller.center.order.v2.bean.Sort;
import com.global.seller.center.order.v2.bean.SubTabItem;
import com.global.seller.center.order.v2.bean.TabItem;
import com.global.seller.center.order.v2.dialog.ActionListDialog;
import com.global.seller.center.order.v2.utils.FilterUtils;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.utils.OrderV2PopupUtils;
import com.global.seller.center.order.v2.utils.SortUtils;
import com.global.seller.center.order.v2.utils.TrackingUtils;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;
import app.locale2.CountryLocale;
import app.order.net.OrderApi;
import app.order.net.ResultCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class OrderListFragment extends AbsBaseFragment {
    public SwipeRefreshLayout refreshLayout;
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;
    public LoadMoreHelper loadMoreHelper;
    public OrderAdapter adapter;
    public TabItem tabItem;
    /**
     * Preferred sub-tab name from the arguments. Only initViews reads it, and it is cleared once
     * the user picks a sub-tab.
     */
    public String tabName;
    public TabLayout subTabLayout;
    public SubTabItem subTabItem;
    /**
     * Paging state from the last successful response, or null before the first one. Callers reset
     * it to page 1 before a full reload, and onLoadMore advances it before an appending load.
     */
    public PageInfo pageInfo;
    /**
     * Filters chosen in the filter popup. It stays null until one is applied and is sent with
     * every query.
     */
    public List<FilterSubItem> filterItems;
    public TextView sortText;
    public TextView filterText;
    public LinearLayout batchProcessLayout;
    public TextView batchCancelText;
    public LinearLayout batchProcess;
    public View selectAllView;
    public TextView selectAllText;
    public TextView primaryButton;
    public TextView pickListButton;
    public LinearLayout moreLayout;
    public LinearLayout tabSortOrFilterView;
    /**
     * True while the batch bar is shown. setBatchMode sets it last, and sub-tab changes and
     * refresh check it to clear the selection.
     */
    public boolean batchMode;
    /**
     * Batch action for the current tab and sub-tab, resolved again on every updateButtons call.
     * Activity results for request code 111 are passed to it.
     */
    public Action primaryAction;
    /**
     * Actions listed in the more menu. refreshActionList rebuilds them except on the to-pack
     * sub-tab, where the previous list is kept but hidden.
     */
    public List<Action> actions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chameleon_order_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab");
            tabItem = (TabItem) bundle.getSerializable("data");
        }

        // Reset so the first load asks for page 1 even if this fragment instance keeps fields from
        // an earlier view.
        pageInfo = null;
        // Views, the adapter and tabItem must be set before loadOrders, which uses all of them.
        // initViews dereferences tabItem, so the arguments must carry it.
        initViews(rootView);
        loadOrders(false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 is routed to the primary action.
        if (requestCode == 111) {
            if (primaryAction != null) {
                primaryAction.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public final void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        statusView = rootView.findViewById(R.id.multiple_status_view);
        recyclerView = rootView.findViewById(R.id.fragment_list);
        subTabLayout = rootView.findViewById(R.id.subTabLayout);
        sortText = rootView.findViewById(R.id.sort_text);
        filterText = rootView.findViewById(R.id.filter_text);
        batchProcessLayout = rootView.findViewById(R.id.batch_process_layout);
        batchCancelText = rootView.findViewById(R.id.batch_process_cancel);
        batchProcess = rootView.findViewById(R.id.batch_process);
        selectAllView = rootView.findViewById(R.id.batch_process_select_all);
        selectAllText = rootView.findViewById(R.id.batch_process_select_all_text);
        pickListButton = rootView.findViewById(R.id.batch_process_action_pick_list);
        moreLayout = rootView.findViewById(R.id.batch_process_more);
        primaryButton = rootView.findViewById(R.id.batch_process_primary_btn);
        tabSortOrFilterView = rootView.findViewById(R.id.tabSortOrFilterView);

        // The label comes from the same SortUtils lookup that every query sends.
        sortText.setText(SortUtils.resolveSort(tabItem).getTitleRes());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<SubTabItem> subTabs = tabItem.getChildren();
        // Defaults to the first sub-tab, so subTabItem is set even when the preferred name matches
        // none of them.
        subTabItem = subTabs == null || subTabs.isEmpty() ? null : subTabs.get(0);
        if (tabItem.getChildren() == null || tabItem.getChildren().isEmpty()) {
            subTabLayout.setVisibility(View.GONE);
        } else {
            subTabLayout.setVisibility(View.VISIBLE);
            // Old tabs and listeners are removed first, so a second initViews call does not
            // duplicate tabs or handlers.
            subTabLayout.removeAllTabs();
            subTabLayout.clearOnTabSelectedListeners();

            int index = OrderV2CommonUtils.indexOfSubTab(tabName, tabItem.getChildren());
            for (int i = 0; i < tabItem.getChildren().size(); i++) {
                SubTabItem item = tabItem.getChildren().get(i);
                TabLayout.Tab tab = subTabLayout.newTab();
                tab.setTag(item);
                tab.setCustomView(createSubTabView(item));
                // Only the tab at the index found for tabName is selected while adding, and it
                // becomes subTabItem.
                subTabLayout.addTab(tab, i == index);
                if (i == index) {
                    subTabItem = item;
                }
            }

            // The listener is attached after the tabs are added, so the initial selection does not
            // start a second load on top of the one in onCreateView.
            subTabLayout.addOnTabSelectedListener(new TabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabName = "";
                    subTabItem = (SubTabItem) tab.getTag();
                    // The page goes back to 1 and the list to the top, because the new sub-tab's
                    // first page replaces the list.
                    if (pageInfo != null) {
                        pageInfo.setPage(1);
                    }
                    recyclerView.scrollToPosition(0);

                    // A selection made under the old sub-tab is dropped. The more-menu actions are
                    // rebuilt because they depend on the sub-tab.
                    if (batchMode) {
                        selectAllView.setSelected(false);
                        updateButtons(null);
                        refreshActionList();
                    }
                    loadOrders(false);
                }
            });
        }

        // The host activity must be an OrderListActivity, since its engine is passed to the
        // adapter.
        adapter = new OrderAdapter(getContext(), ((OrderListActivity) getActivity()).getEngine());
        adapter.setSelectListener((selected, items) -> onItemsSelected(selected, items));

        // Auto-load and preload let the helper ask for more before the last row is reached.
        // onLoadMore decides whether another page is due.
        loadMoreHelper = LoadMoreHelper.with(adapter);
        loadMoreHelper.setListener(loadMore -> onLoadMore(loadMore))
                .setAutoLoadEnabled(true)
                .setPreloadEnabled(true)
                .into(recyclerView);

        refreshLayout.setOnRefreshListener(() -> onRefresh());

        sortText.setOnClickListener(v -> onSortClick(v));
        filterText.setOnClickListener(v -> onFilterClick(v));

        statusView.setOnRetryClickListener(v -> onRetryClick(v));

        // The batch entry is shown only on processing tabs.
        batchProcessLayout.setVisibility(OrderV2CommonUtils.isProcessingTab(tabItem) ? View.VISIBLE : View.GONE);
        batchProcessLayout.setOnClickListener(v -> onBatchClick(v));
        batchCancelText.setOnClickListener(v -> onBatchCancelClick(v));
        selectAllView.setOnClickListener(v -> onSelectAllClick(v));
        selectAllText.setOnClickListener(v -> onSelectAllTextClick(v));
        batchProcess.setOnClickListener(null);
        primaryButton.setOnClickListener(v -> onPrimaryButtonClick(v));
        pickListButton.setOnClickListener(v -> onPickListClick(v));
        moreLayout.setOnClickListener(v -> onMoreClick(v));
    }

    public final void loadOrders(boolean autoLoad) {
        // Page 1 is requested when no page info has arrived yet. With autoLoad true the page is
        // appended, no full loading view is shown, and errors keep the list.
        int pageNo = pageInfo == null ? 1 : pageInfo.getPage();
        if (!autoLoad) {
            showLazLoading();
        }
        OrderApi.queryOrderList(pageNo, tabItem, subTabItem, SortUtils.resolveSort(tabItem), filterItems, new ResultCallback2<OrderInfo>() {
            @Override
            public void onError(String errCode, String errMsg) {
                // The error state is shown for full loads. A failed appended page keeps the loaded
                // list and steps the page number back so the same page is requested again.
                if (autoLoad) {
                    if (pageInfo != null) {
                        pageInfo.setPage(pageInfo.getPage() - 1);
                    }
                } else {
                    statusView.showError();
                }
                refreshLayout.setRefreshing(false);
                hideLazLoading();
            }

            @Override
            public void onSuccess(String errCode, String errMsg, OrderInfo orderInfo) {
                refreshLayout.setRefreshing(false);
                hideLazLoading();
                if (autoLoad) {
                    adapter.appendItems(orderInfo.getDataSource());
                } else {
                    adapter.setItems(orderInfo.getDataSource());
                }
                // The empty state depends on the adapter's count after merging, so an empty
                // appended page leaves the content shown.
                if (adapter.getItemCount() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }

                // The server's page info replaces the old one. For example, a total count of 20
                // against a total of 45 keeps load-more on, and 45 against 45 turns it off.
                pageInfo = orderInfo.getPageInfo();
                if (pageInfo != null) {
                    loadMoreHelper.setLoadMoreEnabled(adapter.getTotalCount() < pageInfo.getTotal());
                } else {
                    // With no page info, the load-more state stays as it was and the whole
                    // response is sent as a tracking event.
                    Map<String, String> map = new HashMap<>();
                    map.put("result", JSON.toJSONString(orderInfo));
                    TrackingUtils.trackCustomEvent("Page_order_list_new", "Page_order_list_new_page_null", map);
                }
            }
        });
    }

    public final void showFilterPopup() {
        // A selected sub-tab's filters take priority over the tab's own.
        List filterList = subTabItem == null ?
                tabItem.getMobileOrderFilters() : subTabItem.getMobileOrderFilters();
        OrderV2PopupUtils.showFilterPopup(getContext(), filterList, subList -> applyFilters(subList));
    }

    public void refreshOrders() {
        loadOrders(false);
    }

    public void updateTabTitles(TabItem tabItem) {
        // Also written back into the arguments, so a recreated view starts from the updated tab.
        this.tabItem = tabItem;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("data", this.tabItem);
        }
        // Titles change only while the tab count still matches the children. Each title gets its
        // count in brackets when above zero, as in createSubTabView.
        if (subTabLayout != null &&
                tabItem.getChildren().size() == subTabLayout.getTabCount()) {
            for (int i = 0; i < tabItem.getChildren().size(); i++) {
                SubTabItem item = tabItem.getChildren().get(i);
                TabLayout.Tab tab = subTabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    String title = item.getName();
                    if (item.getCount() > 0) {
                        title = title + "(" + item.getCount() + ")";
                    }
                    ((TextView) tab.getCustomView()).setText(title);
                }
            }
        }
    }

    public void resetSortAndReload() {
        // The sort is read again for this tab, so the label matches what the next query sends.
        sortText.setText(SortUtils.resolveSort(tabItem).getTitleRes());
        if (pageInfo != null) {
            pageInfo.setPage(1);
        }
        refreshOrders();
    }

    public View createSubTabView(SubTabItem item) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.order_v2_sub_tab, null);
        String title = item.getName();
        // A count of 0 shows the bare name. For example, name To Ship with count 3 becomes To
        // Ship(3).
        if (item.getCount() > 0) {
            title = title + "(" + item.getCount() + ")";
        }
        tv.setText(title);
        return tv;
    }

    public final void showSortPopup() {
        OrderV2PopupUtils.showSortPopup(getContext(), tabSortOrFilterView,
                SortUtils.resolveSort(tabItem), SortUtils.getSortOptions(tabItem),
                sort -> applySort(sort));
    }

    private void applyFilters(List filterList) {
        // FilterUtils turns the popup selection into the list sent with queries. The filter label
        // is marked selected only when at least one filter remains.
        filterItems = FilterUtils.resolveFilters(filterList);
        filterText.setSelected(filterItems != null && !filterItems.isEmpty());
        if (pageInfo != null) {
            pageInfo.setPage(1);
        }
        loadOrders(false);
    }

    private void applySort(Sort sort) {
        sortText.setText(sort.getTitleRes());
        // Saved through SortUtils, so resolveSort returns this sort for the next query and label
        // refresh.
        SortUtils.saveSort(sort);
        if (pageInfo != null) {
            pageInfo.setPage(1);
        }
        loadOrders(false);
    }

    public final void toggleSelectAll() {
        // The state before the click decides the direction. A ticked box clears everything and
        // passes null so the counts go back to zero; an unticked box selects all and counts the
        // adapter's selection.
        boolean selected = selectAllView.isSelected();
        AnalyticsTracker.sendEvent("Page_Order_V2",
                selected ? "Page_Order_V2_batch_cancel_select_all" :
                            "Page_Order_V2_batch_select_all");

        selectAllView.setSelected(!selected);
        adapter.selectAll(!selected);
        updateButtons(selected ? null : adapter.getSelectedItems());
    }

    public final void setBatchMode(boolean b) {
        AnalyticsTracker.sendEvent("Page_Order_V2",
                b ? "Page_Order_V2_batch_click" : "Page_Order_V2_batch_cancel");

        // Sort, filter and the batch entry hide while the batch bar and cancel show, and this is
        // reversed on exit.
        sortText.setVisibility(b ? View.GONE : View.VISIBLE);
        filterText.setVisibility(b ? View.GONE : View.VISIBLE);
        batchProcessLayout.setVisibility(b ? View.GONE : View.VISIBLE);
        batchCancelText.setVisibility(b ? View.VISIBLE : View.GONE);
        batchProcess.setVisibility(b ? View.VISIBLE : View.GONE);

        adapter.setEditMode(b);

        // refreshActionList must run before updateButtons, because updateButtons reads the
        // pick-list visibility and the actions that it sets. Both paths start with no selection
        // count.
        if (!b) {
            selectAllView.setSelected(false);
            updateButtons(null);
        } else {
            refreshActionList();
            updateButtons(null);
        }

        batchMode = b;
    }

    public final void refreshActionList() {
        // On the to-pack sub-tab only the pick-list button shows and the more menu is hidden, so
        // no action list is built.
        boolean isPickListTab = OrderV2CommonUtils.isToPackTab(subTabItem);
        pickListButton.setVisibility(isPickListTab ? View.VISIBLE : View.GONE);
        moreLayout.setVisibility(isPickListTab ? View.GONE : View.VISIBLE);
        if (isPickListTab) {
            return;
        }

        // Menu order depends on the sub-tab. For the 3PL request tab it is AWB, full-info AWB for
        // Malaysia or Singapore, invoice, then pick list. Otherwise it is full-info AWB when that
        // applies, then pick list, then invoice.
        boolean is3plOnly = OrderV2CommonUtils.isToShipToRequest3plTab(subTabItem);
        List<Action> actionList = new ArrayList<>();
        if (is3plOnly) {
            actionList.add(OrderV2CommonUtils.createAwbAction());
            if (OrderV2CommonUtils.isMalaysiaOrSingapore()) {
                actionList.add(OrderV2CommonUtils.createAwbFullInfoAction());
            }
            actionList.add(OrderV2CommonUtils.createInvoicePrintAction());
            actionList.add(OrderV2CommonUtils.createPickListAction());
        } else {
            if (OrderV2CommonUtils.isMalaysiaOrSingapore()) {
                actionList.add(OrderV2CommonUtils.createAwbFullInfoAction());
            }
            actionList.add(OrderV2CommonUtils.createPickListAction());
            actionList.add(OrderV2CommonUtils.createInvoicePrintAction());
        }
        actions = actionList;
    }

    private void onItemsSelected(boolean selected, List<OrderItem> list) {
        int size = list.size();
        Map<String, String> map = new HashMap<>();
        map.put("size", String.valueOf(size));
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2",
                selected ? "Page_Order_V2_batch_user_select" :
                        "Page_Order_V2_batch_user_cancel_select", map);

        updateButtons(list);

        // The select-all box is ticked only for a selection event with exactly 20 selected items.
        // Any other count clears it.
        selectAllView.setSelected(selected && size == 20);
    }

    public final void updateButtons(List<OrderItem> orderItems) {
        // A null list counts as zero selected, which removes the counts from the titles.
        int size = orderItems == null ? 0 : orderItems.size();
        boolean disabledAwb = PrintAction.MODAOrderOnly(orderItems);
        // Resolved from the tab, the sub-tab and whether every selected order is digital.
        primaryAction = OrderV2CommonUtils.resolveBatchAction(adapter.isAllSelectedDigital(), tabItem, subTabItem);
        if (primaryAction != null && primaryButton != null) {
            String title = withCount(primaryAction.title, size);
            primaryButton.setText(title);

            // Only an action with value awb is switched, and only by PrintAction.MODAOrderOnly for
            // the selection.
            if (TextUtils.equals("awb", primaryAction.value)) {
                primaryAction.enabled = !disabledAwb;
                primaryButton.setEnabled(!disabledAwb);
            }
        }

        if (pickListButton != null && pickListButton.getVisibility() == View.VISIBLE) {
            // The title is rewritten with the current count. withCount strips any earlier count,
            // so repeated calls do not stack brackets.
            String title = withCount(pickListButton.getText().toString(), size);
            pickListButton.setText(title);
            // smaller text for Thai and Vietnamese
            String languageCode = CountryLocale.getLanguageCode();
            boolean small = "th".equals(languageCode) || "vi".equals(languageCode);
            // Both buttons are sized here, and only while the pick-list button shows: 9 for those
            // languages, 13 otherwise.
            primaryButton.setTextSize(small ? 9f : 13f);
            pickListButton.setTextSize(small ? 9f : 13f);
        }

        if (moreLayout != null && actions != null && moreLayout.getVisibility() == View.VISIBLE) {
            for (Action action : actions) {
                // Titles change in place on the shared action objects, so the more dialog shows
                // the same counts. awb and awbFullItemList follow the same enabled rule as the
                // primary button.
                action.title = withCount(action.title, size);
                if (TextUtils.equals(action.value, "awb") ||
                        TextUtils.equals(action.value, "awbFullItemList")) {
                    action.enabled = !disabledAwb;
                }
            }
        }
    }

    public final String withCount(String title, int size) {
        // Everything from the first bracket on is dropped, but only when both brackets are
        // present. For example, Print AWB(3) with size 5 gives Print AWB(5), and with size 0 gives
        // Print AWB.
        if (title.contains("(") && title.contains(")")) {
            title = title.split("\\(")[0];
        }
        return size == 0 ? title : title + "(" + size + ")";
    }

    private void onLoadMore(LoadMoreAdapter.LoadMoreListener loadMoreListener) {
        if (pageInfo != null) {
            // Nothing more loads once the adapter's count equals the total. Otherwise the page is
            // advanced first, and onError steps it back if that page fails. With no page info,
            // page 1 is requested and appended.
            if (pageInfo.getTotal() == adapter.getTotalCount()) {
                return;
            }
            pageInfo.setPage(pageInfo.getPage() + 1);
        }
        loadOrders(true);
    }

    public static void onRetryClick(View view) {
        // Retry does not call loadOrders. It sends local event 33 through LocalEventBus, the same
        // event that pull-to-refresh sends.
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
    }

    public final void doPrimaryAction() {
        if (primaryAction != null && adapter != null) {
            // Runs on the adapter's current selection. A null primaryAction leaves the button
            // without effect.
            primaryAction.doJob(getActivity(), adapter.getSelectedItems());
        }
    }

    public final void doPickListAction() {
        // A new pick-list action is built on each click, separate from the actions list.
        Action action = OrderV2CommonUtils.createPickListAction();
        action.doJob(getActivity(), adapter.getSelectedItems());
    }

    public final void showMoreDialog() {
        // Guards against a click that arrives after the fragment has detached from its context.
        if (getContext() == null) {
            return;
        }

        AnalyticsTracker.sendEvent("Page_Order_V2", "Page_Order_V2_batch_more_click");
        ActionListDialog dialog = new ActionListDialog(getContext(), actions, adapter.getSelectedItems());
        dialog.show();
    }

    private void onBatchClick(View view) {
        setBatchMode(true);
    }

    private void onBatchCancelClick(View view) {
        setBatchMode(false);
    }

    private void onSelectAllClick(View view) {
        toggleSelectAll();
    }

    private void onSelectAllTextClick(View view) {
        toggleSelectAll();
    }

    private void onFilterClick(View v) {
        showFilterPopup();
    }

    private void onSortClick(View v) {
        showSortPopup();
    }

    private void onRefresh() {
        // Resets paging and sends the same local event as retry instead of loading directly. In
        // batch mode the select-all box and the counts are cleared.
        if (pageInfo != null) {
            pageInfo.setPage(1);
        }
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
        if (batchMode) {
            selectAllView.setSelected(false);
            updateButtons(null);
        }
    }

    private void onMoreClick(View view) {
        showMoreDialog();
    }

    private void onPickListClick(View view) {
        doPickListAction();
    }

    private void onPrimaryButtonClick(View view) {
        doPrimaryAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The batch guide is requested on every resume of a processing tab, anchored to the batch
        // entry view.
        if (OrderV2CommonUtils.isProcessingTab(tabItem)) {
            OrderV2CommonUtils.showBatchGuide(batchProcessLayout);
        }
    }
}
