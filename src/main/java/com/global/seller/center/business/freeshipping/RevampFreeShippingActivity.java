/*
 * Shows the seller's free-shipping promotions as a paged list split into active and inactive tabs,
 * and lets the user open, edit, deactivate, re-create, top up the budget of, or manage products
 * for each one. Every list load goes through loadList, which sets pageNumber and passes the
 * current listStatus to FreeShippingModel; the result returns through obtainList, which fills the
 * adapter or shows the empty or error panel. Actions that change a promotion (budget,
 * deactivation, range upgrade) call the model with this activity as the callback and then reload
 * the first page. pageNumber and listStatus are shared state, read both when a request is sent and
 * when its response is handled.
 */
package com.global.seller.center.business.freeshipping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.adapter.FreeShippingListAdapter;
import com.global.seller.center.business.freeshipping.dto.FreeShippingItemData;
import com.global.seller.center.business.freeshipping.freeshipping.callback.FreeShippingListCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.IUpgradeRangeCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.StatusUpdateCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.UpgradeBudgetCallback;
import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingModel;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingListResponse;
import com.global.seller.center.business.freeshipping.freeshipping.widget.HideInputBottomDialog;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingDetailNavigator;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import shared.seller.base.module.business.freeshipping.condition.util.FreeShippingTracker;
import app.toast.ToastUtils2;
import config.NavConfig;
import com.sc.lazada.addproduct.TitleBarAction;

import java.text.DecimalFormat;

/**
 * Acts as the listener for adapter row actions, tab changes, clicks and pull-to-refresh, and as
 * the callback for the model's budget, status and range requests, so every result lands back in
 * this activity.
 */
public class RevampFreeShippingActivity extends AbsBaseActivity implements FreeShippingListAdapter.OnClickFreeShippingActionListener, CommonTabLayout.OnTabSelectListener, View.OnClickListener, FreeShippingListCallback, CoPullToRefreshView.OnRefreshListener, UpgradeBudgetCallback, StatusUpdateCallback, IUpgradeRangeCallback {

    private LazadaTitleBar titleBar;
    private CommonTabLayout tabLayout;
    private RecyclerView recyclerView;
    private FreeShippingListAdapter listAdapter;
    private ViewGroup createNewView;

    private CoPullToRefreshView refreshView;
    private View exceptionLayout, responseErrorView, errorRetryView, noDataView;

    /**
     * One-based page index; incremented before a load-more request and stepped back when that page
     * comes back empty or fails, so the next pull-up asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Page size sent with every list query.
     */
    private int pageSize = 20;

    // 1 for the active tab, 0 for the inactive tab
    private int listStatus = 1;

    /**
     * Created in initData, which onCreate runs after initView, so loadList must not run before
     * onCreate has finished.
     */
    private FreeShippingModel freeShippingModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();

        setContentView(FreeShippingResourceIds.FreeShippingLayoutRes.layout_freeshipping_home);
        // initView must come first because the response handler of the load started in initData
        // touches refreshView, listAdapter and the exception views.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 of the current tab every time the activity comes back to the foreground,
        // so returning from the create, edit or detail screens shows fresh data.
        loadList(false);
    }

    private void initData() {
        freeShippingModel = new FreeShippingModel();
        loadList(false);
        FreeShippingTracker.getInstance().init(null);
    }

    private void initView() {
        tabLayout = findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_tab);
        // Title order fixes the tab indexes: position 0 is the active list and position 1 the
        // inactive list, which onTabSelect relies on.
        tabLayout.setTitles(getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_home_tab_active), getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_home_tab_inactive));
        tabLayout.setOnTabSelectListener(this);

        recyclerView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new FreeShippingListAdapter();
        listAdapter.setActionListener(this);
        recyclerView.setAdapter(listAdapter);

        titleBar = findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_title);
        TitleBarAction performanceAction = new TitleBarAction(FreeShippingResourceIds.FreeShippingActionRes.action_performance);
        titleBar.addRightAction(performanceAction);
        performanceAction.setOnClickListener2(v -> {
            // Builds the link from the configured scheme and host; the query string picks the tab
            // and sub-tab opened on the main screen.
            String url = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main?tab=businessAdvisor&baSubTab=freeshipping";
            Dragon.goToTargetActivity(RevampFreeShippingActivity.this, url, null);
        });

        createNewView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_create_new);
        createNewView.setOnClickListener(this);

        refreshView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_refresh);
        refreshView.setOnRefreshListener(this);

        exceptionLayout = findViewById(FreeShippingResourceIds.FreeShippingIdRes.exception_layout);
        responseErrorView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.response_error_view);
        noDataView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.no_data_view);
        errorRetryView = findViewById(FreeShippingResourceIds.FreeShippingIdRes.error_retry_view);
        // Retry on the error panel always restarts from page 1 of the current tab.
        errorRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(false);
            }
        });
        // onClick only acts on createNewView, so a tap on the exception panel runs no action of
        // its own.
        exceptionLayout.setOnClickListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        // Maps tab position to the status sent to the server: position 0 gives 1 (active) and
        // position 1 gives 0 (inactive).
        listStatus = position == 0 ? 1 : 0;
        loadList(false);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        if (v == createNewView) {
            openCreatePage();
        }
    }

    private void openCreatePage() {
        Dragon.navigation(RevampFreeShippingActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/freeshipping/create")).start();
    }

    /**
     * A load-more asks for the next page and keeps the current list; any other load resets to page
     * 1. Example: after pages 1 and 2, a pull-up requests page 3, while a tab switch or pull-down
     * requests page 1.
     */
    private void loadList(boolean isLoadMore) {
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }

        // Captures the tab this request is for; if the user switches tabs before the reply
        // arrives, the stale reply is dropped. Example: a request for status 1 returns after the
        // user moved to the inactive tab (listStatus 0), and since 1 != 0 the adapter is left
        // untouched.
        final int requestStatus = listStatus;
        freeShippingModel.queryList(pageNumber, pageSize, listStatus, new FreeShippingListCallback() {
            @Override
            public void obtainList(boolean isSuccess, FreeShippingListResponse listResponse, String message, boolean isLoadMore) {
                if (requestStatus == listStatus) {
                    RevampFreeShippingActivity.this.obtainList(isSuccess, listResponse, message, isLoadMore);
                }
            }
        }, isLoadMore);
        // Shown after the request is issued; obtainList hides it together with the pull-to-refresh
        // spinner.
        showLazLoading();
    }

    @Override
    public void obtainList(boolean isSuccess, FreeShippingListResponse listResponse, String message, boolean isLoadMore) {
        refreshView.setRefreshComplete("");
        hideLazLoading();
        if (isSuccess) {
            // Only a non-empty page reaches the adapter; the adapter type is set from listStatus
            // each time so rows render for the tab that is showing.
            if (listResponse != null && listResponse.dataList != null && !listResponse.dataList.isEmpty()) {
                setEmptyOrErrorView(false, false);
                listAdapter.setType(listStatus);
                listAdapter.updateData(listResponse.dataList, isLoadMore);
            } else {
                // An empty first page shows the no-data panel; an empty later page keeps the list
                // and rolls pageNumber back. Example: page 3 returns no rows, pageNumber drops
                // from 3 to 2, and the next pull-up requests page 3 again.
                if (!isLoadMore) {
                    setEmptyOrErrorView(true, false);
                } else {
                    pageNumber--;
                }
            }
        } else {
            // A failed first page shows the error panel; a failed load-more keeps the list and
            // rolls pageNumber back the same way.
            if (!isLoadMore) {
                setEmptyOrErrorView(true, true);
            } else {
                pageNumber--;
            }
        }
    }

    /**
     * Both inner views are hidden first, so at most one of the error and no-data views is visible;
     * with show false the whole exception panel is hidden.
     */
    private void setEmptyOrErrorView(boolean show, boolean isResponseError) {
        exceptionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        responseErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        if (!show) {
            return;
        }

        if (isResponseError) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDown() {
        loadList(false);
    }

    @Override
    public void onPullUp() {
        loadList(true);
    }

    @Override
    public void clickItem(final FreeShippingItemData freeShippingItemData) {
        if (freeShippingItemData == null) {
            return;
        }

        // Editing reuses the create route, marked with is_edit and the promotion id.
        Dragon.navigation(RevampFreeShippingActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/freeshipping/create")).thenExtra().putBoolean("is_edit", true).putString("promotion_id", freeShippingItemData.promotionId).start();
    }

    @Override
    public void manageProducts(final FreeShippingItemData freeShippingItemData) {
        if (freeShippingItemData == null) {
            return;
        }
        // Product management needs the full promotion detail, so it is fetched first and
        // onDetailResult opens the next screen.
        freeShippingModel.queryDetail(freeShippingItemData.promotionId, (isSuccess, detailResponse, message) -> onDetailResult(isSuccess, detailResponse, message));
    }

    @Override
    public void deActive(final FreeShippingItemData freeShippingItemData) {
        if (freeShippingItemData == null) {
            return;
        }
        // A dialog shown for an activity that is finishing or destroyed can fail, so nothing is
        // shown in that case.
        if (!isFinishing() && !isDestroyed()) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View contentView = getLayoutInflater().inflate(FreeShippingResourceIds.FreeShippingLayoutRes.dialog_deactive_confirm, null);
            bindDeactivateButtons(contentView, bottomSheetDialog, freeShippingItemData);
            bottomSheetDialog.setContentView(contentView);
            // Clears the bottom-sheet container's background so only the inflated layout's own
            // background is visible.
            View view = bottomSheetDialog.getWindow().findViewById(FreeShippingResourceIds.FreeShippingIdRes.design_bottom_sheet);
            view.setBackgroundColor(Color.TRANSPARENT);
            bottomSheetDialog.show();
        }
    }

    /**
     * Wires the confirm and cancel buttons of the deactivate sheet; confirm sends the request and
     * closes the sheet, cancel only closes it.
     */
    private void bindDeactivateButtons(View contentView, final BottomSheetDialog bottomSheetDialog, final FreeShippingItemData freeShippingItemData) {
        if (contentView == null || bottomSheetDialog == null || freeShippingItemData == null) {
            return;
        }
        View confirmButton = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_deactive_confirm_bt);
        View cancelButton = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_deactive_cancel_bt);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivatePromotion(freeShippingItemData, bottomSheetDialog, v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    public void createAgain(final FreeShippingItemData freeShippingItemData) {
        // Re-creating also reuses the create route, passing the source promotion id with
        // is_create_again set.
        Dragon.navigation(RevampFreeShippingActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/freeshipping/create")).thenExtra().putString("promotion_id", freeShippingItemData.promotionId).putBoolean("is_create_again", true).start();
    }

    @Override
    public void clickEditBudget(final FreeShippingItemData freeShippingItemData) {
        // Same lifecycle guard as in deActive before showing the budget sheet.
        if (!isFinishing() && !isDestroyed()) {
            final HideInputBottomDialog bottomSheetDialog = new HideInputBottomDialog(this);
            View contentView = LayoutInflater.from(this).inflate(FreeShippingResourceIds.FreeShippingLayoutRes.edit_budget_view, null);
            final EditText inputText = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_item_budget_input);
            TextView currency = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_item_budget_input_currency);
            TextView topUpTv = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_item_budget_topup);
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            // Focus is requested up front so the budget field is ready for typing when the sheet
            // opens.
            inputText.requestFocus();
            bottomSheetDialog.setContentView(contentView);
            View view = bottomSheetDialog.getWindow().findViewById(FreeShippingResourceIds.FreeShippingIdRes.design_bottom_sheet);
            view.setBackgroundColor(Color.TRANSPARENT);
            // The pattern prints whole numbers with no grouping separators; DecimalFormat's
            // default half-even rounding turns a budget of 1234.56 into "1235".
            String budget = "###0";
            DecimalFormat decimalFormat = new DecimalFormat(budget);
            String budgetStr = decimalFormat.format(freeShippingItemData.budget);
            inputText.setText(budgetStr);
            currency.setText(freeShippingItemData.currency);
            // The top-up text acts as the submit button for the typed budget.
            topUpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitBudget(inputText, freeShippingItemData, bottomSheetDialog, v);
                }
            });
            bottomSheetDialog.show();
        }
    }

    /**
     * Empty input shows a toast and leaves the sheet open; otherwise the raw text is sent as the
     * new budget and the sheet closes without waiting for the reply.
     */
    private void submitBudget(EditText inputText, FreeShippingItemData freeShippingItemData, HideInputBottomDialog bottomSheetDialog, View touchView) {
        String budget = inputText.getText().toString();
        if (TextUtils.isEmpty(budget)) {
            ToastUtils2.showShortToast(this, "");
        } else {
            toPupBudget(budget, freeShippingItemData);
            bottomSheetDialog.dismiss();

        }
    }

    /**
     * Sends the budget text with the promotion id; the reply arrives in afterUpgrade.
     */
    @Override
    public void toPupBudget(String budget, FreeShippingItemData freeShippingItemData) {
        if (freeShippingItemData == null) {
            return;
        }
        freeShippingModel.upgradeBudget(budget, freeShippingItemData.promotionId, this);
    }

    /**
     * Reply to the deactivate request sent by deactivatePromotion: a completed request triggers a
     * delayed reload of page 1, otherwise the server message is shown.
     */
    @Override
    public void updateStatus(boolean isRequestSuccess, boolean isSuccess, String message) {
        if (isRequestSuccess) {
            // The reload runs after a 500 ms delay; postReloadListAfterStatus moves it onto the UI
            // thread, whatever thread Coordinator runs the task on.
            Coordinator.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    postReloadListAfterStatus();
                }
            }, 500L);
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    @Override
    public void afterUpgrade(boolean isSuccess, String message) {
        // Reply to a budget top-up; handled the same way as updateStatus, with the same 500 ms
        // delayed reload.
        if (isSuccess) {
            Coordinator.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    postReloadList();
                }
            }, 500L);
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    private void postReloadList() {
        // loadList updates views through its callbacks, so the reload is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadList();
            }
        });
    }

    private void reloadList() {
        loadList(false);
    }

    private void postReloadListAfterStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadListAfterStatus();
            }
        });
    }

    private void reloadListAfterStatus() {
        loadList(false);
    }

    /**
     * Opens the detail navigator only for a successful, non-null detail, passing 2 as its second
     * argument; a null detail or a failed request shows the message instead.
     */
    private void onDetailResult(boolean isSuccess, FreeShippingDetailResponse detailResponse, String message) {
        if (isSuccess) {
            if (detailResponse == null) {
                ToastUtils2.showShortToast(this, message);
            } else {
                FreeShippingDetailNavigator freeShippingDetailNavigator = new FreeShippingDetailNavigator();
                freeShippingDetailNavigator.navigate(this, 2, detailResponse, null);
            }
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    private void deactivatePromotion(FreeShippingItemData freeShippingItemData, BottomSheetDialog bottomSheetDialog, View touchView) {
        // Sends false as the new status for this promotion; the sheet closes at once and the
        // outcome arrives in updateStatus.
        freeShippingModel.statusUpdate(false, freeShippingItemData.promotionId, this);
        bottomSheetDialog.dismiss();
    }

    /**
     * Reply to the SKU range upgrade started in onActivityResult; on success it reloads page 1 at
     * once, without the delay used for budget and status changes.
     */
    @Override
    public void afterRangeUpgrade(boolean isSuccess, String message) {
        if (isSuccess) {
            loadList(false);
            ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_upgrade_range_success));
        } else {
            ToastUtils2.showShortToast(this, message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the expected request code paired with its result code; any other activity
        // result is ignored.
        if (requestCode == FreeShippingRequestCodes.REQUEST_CODE && resultCode == FreeShippingRequestCodes.RESULT_CODE) {
            if (data != null) {
                // The edited range arrives as a serialized FreeShippingDetailRequestData under
                // data_callback; a missing extra ends handling.
                Object serializable = data.getSerializableExtra("data_callback");
                if (serializable == null) {
                    return;
                }
                FreeShippingDetailRequestData requestData = (FreeShippingDetailRequestData) serializable;
                if (requestData == null) {
                    return;
                }
                // A missing type extra reads as -1 and ends handling.
                int type = data.getIntExtra("type", -1);
                if (-1 == type) {
                    return;
                }
                // Only upgrade-range types send the promotion id, range type and SKU ids to the
                // model; the reply comes back through afterRangeUpgrade.
                if (FreeShippingRequestCodes.isUpgradeRangeType(type)) {
                    freeShippingModel.upgradeSkuRange(requestData.promotionId, requestData.rangeType, requestData.skuIds, this);
                }
            }
        }
    }
}
