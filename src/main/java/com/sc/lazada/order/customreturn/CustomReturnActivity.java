/*
 * Shows a seller's customer returns as one RecyclerView list split into two status tabs. Rows can
 * be filtered by a summary status chip and by a time period (today, yesterday, one week, all, or a
 * custom date range), and paged by pull-up. Every change of tab, filter, period or refresh goes
 * through reloadData. reloadData starts a fresh homeItems list and asks CustomReturnModel for the
 * summary and for page 1 of the orders. The two answers come back independently through
 * obtainSummary and obtainReturnOrderData, and each adds its rows to homeItems before handing the
 * list to the adapter. Tapping an order's history action requests its status history, which
 * obtainHistoryData shows in a bottom sheet.
 */
package com.sc.lazada.order.customreturn;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.TimeChoosePopupWindow;
import com.global.seller.center.middleware.ui.view.dto.ChooseViewListener;
import com.global.seller.center.middleware.ui.view.dto.TimePeriodEmun;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sc.lazada.order.customreturn.adapter.CustomReturnHomeListAdapter;
import com.sc.lazada.order.customreturn.adapter.StatusHistoryAdapter;
import com.sc.lazada.order.customreturn.adapter.SummaryActionListener;
import com.sc.lazada.order.customreturn.dto.CustomReturnHomeItemData;
import com.sc.lazada.order.customreturn.dto.HistoryData;
import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;
import com.sc.lazada.order.customreturn.dto.SummaryData;
import com.sc.lazada.order.customreturn.model.CustomReturnModel;
import com.sc.lazada.order.customreturn.widget.ReturnOrderActionListener;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import config.NavConfig;
import app.toast.ToastUtils2;
import lib.order.module.main.R;
import lib.order.module.main.returns.helper.DateInfo;
import lib.order.module.main.returns.helper.ReturnListHelper;
import lib.order.module.main.returns.helper.TabItem;
import app.titlebar.TitleBarImageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the model callback and as the listener for tabs, the time chooser, pull refresh, order
 * actions and summary tips, so all of these flow back into the fields below.
 */
public class CustomReturnActivity extends AbsBaseActivity implements CustomReturnModel.CustomReturnCallback,
    CommonTabLayout.OnTabSelectListener, ChooseViewListener, CoPullToRefreshView.OnRefreshListener,
    ReturnOrderActionListener, SummaryActionListener {

    /**
     * 通用TitleBar
     */
    private LazadaTitleBar titleBar;
    /**
     * model
     */
    private CustomReturnModel model;

    /**
     * tab 文案
     */
    private String[] tabTitles;
    /**
     * Filled in initView. Index equals tab position: 0 carries status "In Progress" and 1 carries
     * "Closed". That status string is what the model receives as orderStatus.
     */
    private TabItem[] tabItems;
    /**
     * tab
     */
    private CommonTabLayout tabLayout;
    private int selectedTabIndex = 0;
    /**
     * 当前订单状态
     */
    private String orderStatus;
    /**
     * 页码
     */
    private int pageNo = 1;
    /**
     * 每页个数
     */
    private int pageSize = 20;
    /**
     * 状态筛选条件
     */
    private int statusFilter = -1;
    /**
     * 日期筛选
     */
    private String timeRange = "";

    /**
     * The period the time selector shows. TIME_ALL goes with an empty timeRange; every other
     * applied period goes with a "startMillis-endMillis" string.
     */
    private TimePeriodEmun timePeriod = TimePeriodEmun.TIME_ALL;
    /**
     * Draws homeItems according to each row's viewType and reports clicks back to this activity
     * through the listeners set in initView.
     */
    private CustomReturnHomeListAdapter homeAdapter;
    /**
     * 下拉刷新控件
     */
    private CoPullToRefreshView refreshView;
    /**
     * 主页面 view list
     */
    private RecyclerView returnListView;
    /**
     * Row kinds by viewType: 0 is the time selector, 1 the summary chips, 2 a row carrying the
     * current timePeriod, 3 a return order, 4 the empty state. The list is replaced on every
     * reload; it is a copy-on-write list because both responses add to it.
     */
    private List<CustomReturnHomeItemData> homeItems;
    /**
     * tip 弹窗其中一个view
     */
    private View tipWindow;
    /**
     * error view
     */
    private View errorLayout;
    /**
     * Tapping retry simply runs reloadData again.
     */
    private View retryView;
    private View responseErrorView;
    private View noDataView;

    /**
     * initView must run before initData, because initData reads tabItems and reloadData uses the
     * adapter and the refresh view created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_custom_return);
        initView();
        initData();
    }

    @Override
    public void onTabSelect(int position) {
        // If tabItems is not built yet, the selection is ignored.
        if (null == tabItems) {
            return;
        }
        // A tab switch clears the status filter and resets the period to all with an empty range,
        // so the new tab starts unfiltered from page 1.
        orderStatus = tabItems[position].status;
        statusFilter = -1;
        homeAdapter.setCurrentTab(orderStatus);
        selectedTabIndex = position;
        timePeriod = TimePeriodEmun.TIME_ALL;
        timeRange = "";
        reloadData();
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void obtainSummary(boolean success, List<SummaryData> summaries, String message) {
        // A failed call only shows the message. An empty or missing summary adds neither the
        // summary row nor the time selector.
        if (success) {
            if (summaries == null || summaries.isEmpty()) {
                return;
            }
            CustomReturnHomeItemData item = new CustomReturnHomeItemData();
            // summary items
            item.viewType = 1;
            item.summaryData = summaries;
            // With filter -1 the selected flags stay as the model sent them. Otherwise only
            // summaries whose sellerStatusCode equals the filter are selected; for example, filter
            // 3 marks only the code-3 chip.
            if (null != summaries && -1 != statusFilter){
                for (int i = 0; i < item.summaryData.size(); i++) {
                    if (item.summaryData.get(i).sellerStatusCode == statusFilter) {
                        item.summaryData.get(i).selected = true;
                    } else {
                        item.summaryData.get(i).selected = false;
                    }
                }
            }
            CustomReturnHomeItemData timeSelector = new CustomReturnHomeItemData();
            timeSelector.viewType = 0;
            // Inserting at positions 0 and 1 keeps the time selector and summary on top. This
            // holds even if the order rows were already appended by an earlier
            // obtainReturnOrderData.
            homeItems.add(0, timeSelector);
            homeItems.add(1, item);
            homeAdapter.setData2(homeItems);
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    @Override
    public void obtainReturnOrderData(boolean success, int pageNo, int currentSize, List<ReturnOrderItemData> data,
        String message, boolean loadMore) {
        // Ends the pull indicator and hides the loading view shown by reloadData, whether or not
        // the call succeeded.
        refreshView.setRefreshComplete("");
        hideLazLoading();
        // On a first-page response the period row (viewType 2) is appended before any order rows,
        // even when the request failed.
        if (!loadMore) {
            CustomReturnHomeItemData item = new CustomReturnHomeItemData();
            item.viewType = 2;
            item.currentTime = timePeriod;
            homeItems.add(item);
        }
        if (success) {
            // An empty first page adds the no-data row. An empty load-more undoes the increment
            // made in requestOrders, so the next pull-up asks for the same page: page 3 comes back
            // empty, pageNo returns to 2, and the next pull-up requests 3 again.
            if (data == null || data.isEmpty()) {
                if (!loadMore) {
                    showErrorState(false, false);
                    CustomReturnHomeItemData emptyItem = new CustomReturnHomeItemData();
                    // no data
                    emptyItem.viewType = 4;
                    homeItems.add(emptyItem);
                    homeAdapter.setData2(homeItems);
                } else {
                    this.pageNo--;
                }
                return;
            } else {
                showErrorState(false, false);
            }
            // First-page rows go into homeItems, which is then handed to the adapter. Load-more
            // rows are appended only through the adapter's updateData.
            List<CustomReturnHomeItemData> insertList = convertOrignalData2HomeData(data);
            if (!loadMore) {
                homeItems.addAll(insertList);
                homeAdapter.setData2(homeItems);
            } else {
                homeAdapter.updateData(insertList, true);
            }
        } else {
            // A failed first page shows the toast and the response-error view. A failed load-more
            // only rolls pageNo back, the same as an empty one.
            if (!loadMore) {
                ToastUtils2.showShortToast(this, message);
                showErrorState(true, true);
            } else {
                this.pageNo--;
            }
        }
    }

    @Override
    public void obtainHistoryData(boolean success, List<HistoryData> history, String message) {
        if (success) {
            // A successful but empty history shows a toast instead of opening an empty dialog.
            if (history == null || history.isEmpty()) {
                ToastUtils2.showShortToast(this, getString(R.string.custom_return_data_empty));
                return;
            }
            showHistoryDialog(history);
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    /**
     * isError controls the whole error layout. isResponseError chooses between the response-error
     * view and the no-data view inside it, so the (false, false) calls after a successful response
     * hide the layout entirely.
     */
    private void showErrorState(boolean isError, boolean isResponseError) {
        errorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (isResponseError) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickTip(SummaryData currentData) {
        // The tip panel opens only for a summary with non-empty tips, showing its itemName as the
        // title. The close button hides the panel again.
        if (currentData != null && !TextUtils.isEmpty(currentData.tips)) {
            tipWindow.setVisibility(View.VISIBLE);
            View tipWindowCloseView = tipWindow.findViewById(R.id.tip_window_close);
            TextView tipWindowTitleView = tipWindow.findViewById(R.id.tip_window_title_tv);
            TextView tipWindowContentView = tipWindow.findViewById(R.id.tip_window_content);
            tipWindowCloseView.setOnClickListener(this::hideTipWindow);
            tipWindowTitleView.setText(currentData.itemName);
            tipWindowContentView.setText(currentData.tips);
        }
    }

    @Override
    public void clickViewReturnActivity(ReturnOrderItemData.ReturnOrderInfo item) {
        // The history result arrives later through obtainHistoryData, keyed by the trade order,
        // return order and order line ids.
        if (item == null) {
            return;
        }
        model.requestHistory(item.tradeOrderId, item.returnOrderId, item.orderLineId);
    }

    @Override
    public void doneChoose(int viewType, TimeChoosePopupWindow.ChartChooseModel chooseModel) {
        // Each period becomes "startMillis-endMillis" in the device's local time zone, with
        // seconds set to :00 or :59. Today runs from 00:00:00 to 23:59:59 of the current day, and
        // yesterday is the same window one day back. TIME_1W starts at 00:00:00 seven days ago and
        // ends at 23:59:59 today, which spans eight calendar days.
        TimePeriodEmun currentPeriod = chooseModel.timePeriod;
        if (currentPeriod == TimePeriodEmun.TIME_TODAY) {
            Calendar tomorrowDate = Calendar.getInstance();
            tomorrowDate.setTime(new Date());
            tomorrowDate.set(Calendar.HOUR_OF_DAY, 0);
            tomorrowDate.set(Calendar.MINUTE, 0);
            tomorrowDate.set(Calendar.SECOND, 0);
            Calendar todayDate = Calendar.getInstance();
            todayDate.setTime(new Date());
            todayDate.set(Calendar.HOUR_OF_DAY, 23);
            todayDate.set(Calendar.MINUTE, 59);
            todayDate.set(Calendar.SECOND, 59);

            timeRange = tomorrowDate.getTimeInMillis() + "-" + todayDate.getTimeInMillis();
            timePeriod = chooseModel.timePeriod;
            reloadData();
        } else if (currentPeriod == TimePeriodEmun.TIME_YESTERDAY) {
            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.setTime(new Date());
            yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
            yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStart.set(Calendar.MINUTE, 0);
            yesterdayStart.set(Calendar.SECOND, 0);
            Calendar yesterdayEnd = Calendar.getInstance();
            yesterdayEnd.setTime(new Date());
            yesterdayEnd.add(Calendar.DAY_OF_MONTH, -1);
            yesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
            yesterdayEnd.set(Calendar.MINUTE, 59);
            yesterdayEnd.set(Calendar.SECOND, 59);

            timeRange = yesterdayStart.getTimeInMillis() + "-" + yesterdayEnd.getTimeInMillis();
            timePeriod = chooseModel.timePeriod;
            reloadData();
        } else if (currentPeriod == TimePeriodEmun.TIME_1W) {
            Calendar beforeDate = Calendar.getInstance();
            beforeDate.setTime(new Date());
            beforeDate.add(Calendar.DAY_OF_MONTH, -7);
            beforeDate.set(Calendar.HOUR_OF_DAY, 0);
            beforeDate.set(Calendar.MINUTE, 0);
            beforeDate.set(Calendar.SECOND, 0);
            Calendar todayDate = Calendar.getInstance();
            todayDate.setTime(new Date());
            todayDate.set(Calendar.HOUR_OF_DAY, 23);
            todayDate.set(Calendar.MINUTE, 59);
            todayDate.set(Calendar.SECOND, 59);

            timeRange = beforeDate.getTimeInMillis() + "-" + todayDate.getTimeInMillis();
            timePeriod = chooseModel.timePeriod;
            reloadData();
        } else if (currentPeriod == TimePeriodEmun.TIME_ALL) {
            timeRange = "";
            timePeriod = currentPeriod;
            reloadData();
        } else if(currentPeriod == TimePeriodEmun.TIME_CUSTOM) {
            // Custom only opens the range dialog. timeRange and timePeriod change only when that
            // dialog is submitted.
            showCustomRangeDialog();
        }
    }

    private void loadSummary() {
        model.requestSummary(orderStatus);
    }

    /**
     * pageNo is 1-based. Load-more increments it before the request and the response handler rolls
     * it back on failure. A reload resets it to 1. Every caller here passes an empty orderId.
     */
    private void requestOrders(String orderId, boolean loadMore) {
        if (loadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        model.requestOrderList(orderStatus, pageNo, pageSize, timeRange, orderId, statusFilter, loadMore);
    }

    /**
     * Starting a new list before both requests means late rows from both responses land in the
     * same fresh list. The loading view stays up until obtainReturnOrderData hides it.
     */
    private void reloadData() {
        // 重置loadMore 和 列表数据
        homeItems = new CopyOnWriteArrayList<>();
        loadSummary();
        requestOrders("", false);
        showLazLoading();
    }

    private void hideTipWindow(View view) {
        tipWindow.setVisibility(View.GONE);
    }

    private void initData() {
        model = new CustomReturnModel();
        model.setDataCallback(this);
        // The first tab's status is the default when the screen opens.
        orderStatus = tabItems[0].status;
        reloadData();
    }

    private void initView() {
        titleBar = findViewById(R.id.custom_return_title);
        // The search icon opens the customer-return search page on the configured scheme and host.
        TitleBarImageItem action = new TitleBarImageItem(R.drawable.custom_return_search, v -> {
            Dragon.navigation(getApplicationContext(),
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/customer_return/search"))
                .start();
        });
        titleBar.addRightAction(action);
        tabLayout = findViewById(R.id.custom_return_tab);
        tabTitles = new String[]{getString(R.string.custom_return_tab_in_progress), getString(R.string.custom_return_tab_closed)};
        tabItems = new TabItem[]{new TabItem(tabTitles[0], "In Progress"), new TabItem(tabTitles[1], "Closed")};
        tabLayout.setTitles(tabTitles);
        tabLayout.setOnTabSelectListener(this);
        returnListView = findViewById(R.id.custom_return_list);
        returnListView.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new CustomReturnHomeListAdapter(this, new ReturnListHelper(this));
        homeAdapter.setSummaryItemClickListener(this::onSummarySelected);
        returnListView.setAdapter(homeAdapter);
        homeAdapter.setChooseViewListener(this);
        homeAdapter.setReturnOrderActionListener(this);
        homeAdapter.setSummaryActionListener(this);
        refreshView = findViewById(R.id.custom_return_refresh);
        refreshView.setOnRefreshListener(this);
        tipWindow = findViewById(R.id.summary_item_tip_window);
        errorLayout = findViewById(R.id.custom_return_error_layout);
        responseErrorView = findViewById(R.id.response_error_view);
        noDataView = findViewById(R.id.no_data_view);
        retryView = findViewById(R.id.error_retry_view);
        retryView.setOnClickListener(v->{
            reloadData();
        });
    }

    /**
     * The chip's selected flag decides the filter: selected filters by its sellerStatusCode, and
     * unselected clears the filter to -1. Either way the list reloads from page 1.
     */
    private void onSummarySelected(SummaryData summaryData) {
        if (summaryData.selected) {
            statusFilter = summaryData.sellerStatusCode;
        } else {
            statusFilter = -1;
        }
        reloadData();
    }

    @Override
    public void onPullDown() {
        reloadData();
    }

    @Override
    public void onPullUp() {
        // Load-more keeps the current status, period and filter and only advances the page.
        requestOrders("", true);
    }

    /**
     * Each return order becomes one viewType 3 row, in the order received.
     */
    private List<CustomReturnHomeItemData> convertOrignalData2HomeData(List<ReturnOrderItemData> original) {
        List<CustomReturnHomeItemData> ret = new ArrayList<>();
        for (int i = 0; i < original.size(); i++) {
            CustomReturnHomeItemData item = new CustomReturnHomeItemData();
            // return order item
            item.viewType = 3;
            item.returnOrderData = original.get(i);
            ret.add(item);
        }
        return ret;
    }

    private void showCustomRangeDialog(){
        // No dialog is shown once the activity is finishing or destroyed, since it would have no
        // live window to attach to.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_custom_range_dialog,null);
        setupTimeRangeDialog(dialogView,dialog);
        dialog.setContentView(dialogView);
        View parent = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        // Making the sheet container transparent lets the inflated layout's own background show
        // through.
        parent.setBackgroundColor(0);
        dialog.show();
        dialog.setOnDismissListener(this::onTimeDialogDismissed);
    }

    private void showHistoryDialog(List<HistoryData> historyData) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_custom_return_history_dialog, null);
        handleDialogView(dialogView, dialog, historyData);
        dialog.setContentView(dialogView);
        View parent = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(0);
        dialog.show();
    }

    /**
     * Resets the selector to the period actually in effect: TIME_CUSTOM after a submit, or the
     * previous period when the dialog is cancelled.
     */
    private void onTimeDialogDismissed(DialogInterface dialog) {
        homeAdapter.setTimePeriod(timePeriod);
    }

    /**
     * The close button dismisses the sheet, and the history list is drawn by StatusHistoryAdapter.
     */
    private void handleDialogView(View dialogView, BottomSheetDialog dialog, List<HistoryData> historyData) {
        View close = dialogView.findViewById(R.id.status_history_close);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        RecyclerView listView = dialogView.findViewById(R.id.status_history_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        AbsListAdapter<HistoryData> adapter = new StatusHistoryAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData2(historyData);
    }

    /**
     * Start and end pickers store their chosen time in each TextView's tag, and submit reads those
     * tags back.
     */
    private void setupTimeRangeDialog(View dialogView, BottomSheetDialog dialog) {
        View close = dialogView.findViewById(R.id.time_range_cancel);
        View submit = dialogView.findViewById(R.id.time_range_submit);
        TextView startOption = dialogView.findViewById(R.id.time_range_start);
        TextView endOption = dialogView.findViewById(R.id.time_range_end);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });

        startOption.setOnClickListener(v -> onStartTimeClick(startOption, v));

        endOption.setOnClickListener(v -> onEndTimeClick(endOption, v));

        submit.setOnClickListener(v -> confirmTimeRange(startOption, endOption, dialog, v));

    }

    private void confirmTimeRange(TextView startOption, TextView endOption, BottomSheetDialog dialog, View v) {
        // A null tag means that date was never picked, so the range is refused with a toast.
        if (startOption.getTag() == null || endOption.getTag() == null) {
            ToastUtils2.showShortToast(this, getString(R.string.custom_return_custom_time_range_tip));
            return;
        }
        long start = (long) startOption.getTag();
        long end = (long) endOption.getTag();
        timePeriod = TimePeriodEmun.TIME_CUSTOM;
        // For example, tags 1000 and 2000 give the range "1000-2000", the same format doneChoose
        // produces.
        timeRange = start + "-" + end;
        reloadData();
        dialog.dismiss();
    }

    private void onEndTimeClick(TextView endOption, View v) {
        showDatePicker(endOption, false);
    }


    private void onStartTimeClick(TextView startOption, View v) {
        showDatePicker(startOption, true);
    }

    /**
     * The picker opens on today's date. A chosen date shows DateInfo's display text, and its
     * millis go into the tag that confirmTimeRange reads. The picker reports month as zero-based.
     */
    private void showDatePicker(TextView optionView, boolean start) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
            DateInfo dateObj = new DateInfo(year, month, dayOfMonth);
            String showTime = dateObj.getDisplayText();
            optionView.setText(showTime);
            optionView.setTag(dateObj.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

}
