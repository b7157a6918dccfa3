/*
 * Shows a seller's account statement page: a summary header with bank details, open and
 * in-progress payout totals, an optional loan offer and a balance notice, above a paged list of
 * statements filtered by a status tab. onCreate binds the views first. loadSummary then fills the
 * header through showSummary, and initTabs builds three tabs and selects the first, which starts
 * loadStatements. pageNo, totalCount and currentStatus are shared by selectTab, reload, loadMore
 * and loadStatements. Each full load recreates the adapter through initRecyclerView, while later
 * pages are appended to statementItems.
 */
package com.sc.lazada.me.accountstatement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingCallback;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.accountstatement.adapters.AccountStatementListAdapter;
import com.sc.lazada.me.accountstatement.model.LoanInfo;
import com.sc.lazada.me.accountstatement.model.StatementItem;
import com.sc.lazada.me.accountstatement.model.StatementList;
import com.sc.lazada.me.accountstatement.model.StatementSummary;
import com.sc.lazada.me.accountstatement.model.StatementTab;
import com.sc.lazada.me.accountstatement.widget.LoadMoreWrapper.LoadMoreAdapter;
import com.sc.lazada.me.accountstatement.widget.LoadMoreWrapper.LoadMoreHelper;
import com.sc.lazada.me.profile.LazProfileBizInfoActivity;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.accountstatement.ui.StatementNoticeDialog;
import app.context.AppContext2;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import org.json.JSONObject;

import service.ServiceLocator;

/**
 * 对账单页面
 */
public class AccountStatementActivity extends AbsBaseActivity implements View.OnClickListener {
    public MultipleStatusView statusView;
    public TextView bankNameView;
    public TextView bankNumberView;
    public TextView bankManagerView;
    public TextView openCurrencyView;
    public TextView openAmountView;
    public TextView openDateView;
    public TextView progressCurrencyView;
    public TextView progressAmountView;
    public TextView progressDateView;
    public LinearLayout noticeLayout;
    public LinearLayout bankInfoLayout;
    public TextView noticeView;
    public TextView myBalanceView;
    public LinearLayout tabContainer;
    /**
     * Filled by initTabs in tab order, so index i matches the position that selectTab uses when
     * restyling.
     */
    public List<TextView> tabViews = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public AccountStatementListAdapter adapter;
    /**
     * Rows for the list adapter; a full load replaces this with a new list, and load-more appends
     * to it.
     */
    public List<StatementItem> statementItems = new ArrayList<>();

    /**
     * Status value of the selected tab (open, payout_in_progress or paid). It is sent with each
     * list request and used to drop responses that arrive after the tab changed.
     */
    public String currentStatus;
    /**
     * 1-based page to request; loadMore advances it, and a failed load-more request steps it back.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    /**
     * -1 means the total is not yet known, which keeps loadMore from stopping; the first page of
     * each full load sets it.
     */
    public int totalCount = -1;
    public LinearLayout sellerLoanLayout;
    public TextView sellerLoanTitleView;
    public TextView sellerLoanCheckView;
    public TextView sellerLoanDescView;
    /**
     * Set only by showLoanInfo when an offer is shown; applyForLoan navigates to it after
     * registration succeeds.
     */
    public String loanActionUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // initViews must run before loadSummary and initTabs, because both use the status view,
        // tab container and list views it binds.
        initViews();
        loadSummary();
        initTabs();

        // Asks the onboarding service for pending tasks under the account_statement key with no
        // callback, so nothing on this page reacts to the result.
        ServiceLocator.getInstance().getService(IOnboardingService.class).requestTodoTask(this, "account_statement", null);
    }

    @Override
    public String getUTPageName() {
        return "Page_account_statement";
    }

    @Override
    public String getUTSpm() {
        return StatementSpm.accountStatementSpm;
    }

    /**
     * 初始化标签
     */
    public final void initTabs() {
        // The add order fixes the tab positions: 0 is open, 1 is payout in progress and 2 is paid.
        // The second argument is the status value sent to the list API.
        List<StatementTab> tabs = new ArrayList<>();
        tabs.add(new StatementTab(getString(R.string.laz_account_statement_open), "open"));
        tabs.add(new StatementTab(getString(R.string.laz_account_statement_progress), "payout_in_progress"));
        tabs.add(new StatementTab(getString(R.string.laz_account_statement_paid), "paid"));
        //初始化标签
        int height = DisplayUtils.dpToPx(26.5f);
        int padding = DisplayUtils.dpToPxInt(10);
        for (int i = 0; i < tabs.size(); i++) {
            final StatementTab tab = tabs.get(i);
            TextView tv_tab = new TextView(this);
            tabViews.add(tv_tab);
            tv_tab.setText(tab.name);
            tv_tab.setTextSize(14);
            tv_tab.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(0, 0, padding, 0);
            tv_tab.setGravity(Gravity.CENTER_VERTICAL);
            tv_tab.setLayoutParams(params);
            // Copies the loop index into an effectively final local so the click lambda can
            // capture it.
            final int finalI = i;
            tv_tab.setOnClickListener(v -> onTabClick(finalI, tab, v));
            tabContainer.addView(tv_tab);
        }
        // Selecting tab 0 sets currentStatus and triggers the first list load. It must come after
        // the loop, because selectTab restyles tabViews by index.
        selectTab(0, tabs.get(0));
    }

    /**
     * 加载对账单摘要信息
     */
    public final void loadSummary() {
        // The status view shows loading until the summary request returns. A failure switches it
        // to the error state, whose retry calls loadSummary again.
        statusView.showLoading();
        AccountStatementApi.getStatementSummary(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject model) {
                // Content is shown on any successful response. When model is missing or parses to
                // null, showSummary is skipped and the header keeps what the layout sets.
                statusView.showContent();
                JSONObject summary = model.optJSONObject("model");
                if (summary != null) {
                    // The org.json object is serialised back to a string so that fastjson can bind
                    // it to StatementSummary.
                    StatementSummary s = JSON.parseObject(summary.toString(), StatementSummary.class);
                    if (s != null) {
                        showSummary(s);
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject response) {
                statusView.showError();
            }
        });
    }

    /**
     * 刷新列表页中的债权摘要信息
     *
     * @param s
     */
    public final void showSummary(StatementSummary s) {
        bankNameView.setText(s.bankName);
        bankNumberView.setText(s.bankAccountNumber);
        openCurrencyView.setText(s.totalOpenCurrency);
        openAmountView.setText(s.totalOpenAmount);
        // The date line shows the first open statement, plus a space and the and-more text when
        // the list has more than one entry. For example, three entries show the first entry
        // followed by the and-more label. A null or empty list leaves the view unchanged.
        if (s.openStatementList != null && !s.openStatementList.isEmpty()) {
            String av_ac = s.openStatementList.get(0);
            if (s.openStatementList.size() > 1) {
                av_ac += " " + getString(R.string.laz_account_statement_and_more);
            }
            openDateView.setText(av_ac);
        }

        progressCurrencyView.setText(s.totalPayoutInProgressCurrency);
        progressAmountView.setText(s.totalPayoutInProgressAmount);
        if (s.payoutInProgressStatementList != null && !s.payoutInProgressStatementList.isEmpty()) {
            String av_ac = s.payoutInProgressStatementList.get(0);
            if (s.payoutInProgressStatementList.size() > 1) {
                av_ac += " " + getString(R.string.laz_account_statement_and_more);
            }
            progressDateView.setText(av_ac);
        }
        // The loan and balance sections each decide their own visibility, and each accepts a null
        // sub-object.
        showLoanInfo(s.loanInfo);
        showBalanceInfo(s.balanceInfo);
    }

    /**
     * 显示余额提示信息
     *
     * @param balanceInfo
     */
    public final void showBalanceInfo(StatementSummary.BalanceInfo balanceInfo) {
        if (balanceInfo == null) {
            return;
        }

        // The notice replaces the bank info block only when both tips and action are present. If
        // either is missing, neither layout's visibility is changed here.
        if (balanceInfo.tips != null && balanceInfo.action != null) {
            noticeLayout.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.GONE);
            noticeView.setText(balanceInfo.tips.content);
            myBalanceView.setText(balanceInfo.action.text);
            // The click opens action.url through the navigator service, using the balanceInfo
            // captured by the lambda.
            myBalanceView.setOnClickListener(v -> {
                INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
                service.navigate(this, balanceInfo.action.url);
            });
        }
        // The popup is passed on whenever it is present, whether or not the notice above was
        // shown.
        if (balanceInfo.popup != null) {
            StatementNoticeDialog.showIfNeeded(this, balanceInfo.popup);
        }
    }

    /**
     * 显示贷款信息
     *
     * @param loanInfo
     */
    public final void showLoanInfo(LoanInfo loanInfo) {
        // The offer is shown only when available is true and actionUrl is non-empty. Otherwise the
        // layout keeps its current visibility and loanActionUrl is left unchanged.
        if (loanInfo != null && loanInfo.available && !TextUtils.isEmpty(loanInfo.actionUrl)) {
            sellerLoanLayout.setVisibility(View.VISIBLE);
            sellerLoanTitleView.setText(loanInfo.title);
            sellerLoanCheckView.setText(loanInfo.actionText);
            sellerLoanDescView.setText(loanInfo.desc);
            // Kept for applyForLoan, which runs when sellerLoanLayout is clicked and onClick
            // routes the click there.
            loanActionUrl = loanInfo.actionUrl;
            //显示
            AnalyticsTracker.trackExposure(getUTPageName(), getUTPageName() + "_loan");
        }
    }

    /**
     * 点击标签
     *
     * @param position
     * @param tab
     */
    private void onTabClick(int position, StatementTab tab, View v) {
        selectTab(position, tab);
    }

    /**
     * 刷新
     */
    private void reload() {
        // Pull-to-refresh restarts paging for the current tab: page 1 with an unknown total,
        // followed by a full load that does not append.
        pageNo = 1;
        totalCount = -1;
        loadStatements(false);
    }

    /**
     * 加载更多
     *
     * @param callback
     */
    private void loadMore(LoadMoreAdapter.LoadMoreCallback callback) {
        // Stops paging once the adapter holds at least totalCount items, but only after a full
        // load has set totalCount. For example, with totalCount 45 and pageSize 20, pages 2 and 3
        // bring the count to 40 and then 45, and the next call disables load-more.
        if (adapter.getItemCount() >= totalCount && totalCount != -1) {
            callback.setLoadMoreEnabled(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // pageNo is advanced before the request; the error path of loadStatements steps it back so
        // the same page is asked for again.
        pageNo++;
        loadStatements(true);
    }

    /**
     * 选中标签
     *
     * @param position
     * @param tab
     */
    public final void selectTab(int position, StatementTab tab) {
        // Resets paging for the new status before loading, then restyles every tab: the selected
        // one gets the blue background and the first text color, and the others get the white
        // rounded background and the second color.
        currentStatus = tab.value;
        pageNo = 1;
        totalCount = -1;
        loadStatements(false);

        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (i == position) {
                textView.setBackgroundResource(R.drawable.globalui_btn_bg_blue);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textView.setBackgroundResource(R.drawable.globalui_corner_bg_white_20);
                textView.setTextColor(Color.parseColor("#4F5669"));
            }
        }

        // Reports the tab switch to analytics, with the chosen status as an event parameter.
        Map<String, String> exts = new HashMap<>();
        exts.put("status", currentStatus);
        AnalyticsTracker.sendEventWithParams(getUTPageName(), getUTPageName() + "_tab", exts);
    }

    /**
     * 加载列表
     *
     * @param isLoadMore
     */
    public final void loadStatements(boolean isLoadMore) {
        // Only full loads turn on the swipe-refresh spinner, and only they turn it off again in
        // the callbacks.
        if (!isLoadMore) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Captures the status at request time. Both callbacks ignore the response if the tab has
        // changed since, so a late reply cannot overwrite the new tab's list or roll back its
        // paging.
        final String requestStatus = currentStatus;
        AccountStatementApi.getStatementList(requestStatus, pageNo, pageSize, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject model) {
                if (!TextUtils.equals(requestStatus, currentStatus)) {
                    return;
                }
                if (!isLoadMore) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                JSONObject list = model.optJSONObject("model");
                if (list != null) {
                    StatementList statementList = JSON.parseObject(list.toString(), StatementList.class);
                    if (statementList != null) {
                        // Load-more appends non-empty pages to the current list. An empty page
                        // changes nothing and leaves pageNo advanced.
                        if (isLoadMore) {
                            if (adapter != null && statementList.itemList != null && !statementList.itemList.isEmpty()) {
                                statementItems.addAll(statementList.itemList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A full load replaces the list with a fresh one, records totalCount
                            // for loadMore and rebuilds the adapter. A null itemList leaves the
                            // old list, adapter and totalCount in place.
                            if (statementList.itemList != null) {
                                totalCount = statementList.totalCount;
                                statementItems = new ArrayList<>();
                                statementItems.addAll(statementList.itemList);
                                initRecyclerView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject response) {
                if (!TextUtils.equals(requestStatus, currentStatus)) {
                    return;
                }
                if (!isLoadMore) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment made by loadMore, so the next load-more requests the
                    // same page again.
                    pageNo--;
                }
            }
        });
    }

    public final void initRecyclerView() {
        // A new adapter is built on each full load and attached to the recycler through
        // LoadMoreHelper, with loadMore as the listener and show-no-more turned on.
        adapter = new AccountStatementListAdapter(this, statementItems, currentStatus);
        LoadMoreHelper.with(adapter)
                .setShowNoMore(true)
                .setListener(this::loadMore)
                .into(recyclerView);
    }

    public final void initViews() {
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClick);
        bankNameView = findViewById(R.id.tv_bank_name);
        bankNumberView = findViewById(R.id.tv_bank_number);
        bankManagerView = findViewById(R.id.tv_bank_manager);
        // The bank manager click first goes through the onboarding check in onBankManagerClick
        // before the bank details page can open.
        bankManagerView.setOnClickListener(this::onBankManagerClick);
        noticeLayout = findViewById(R.id.llyt_notice);
        bankInfoLayout = findViewById(R.id.llyt_bank_info);

        noticeView = findViewById(R.id.tv_notice);
        myBalanceView = findViewById(R.id.tv_my_balance);

        openCurrencyView = findViewById(R.id.tv_open_currency);
        openAmountView = findViewById(R.id.tv_open_amount);
        openDateView = findViewById(R.id.tv_open_date);

        progressCurrencyView = findViewById(R.id.tv_progress_currency);
        progressAmountView = findViewById(R.id.tv_progress_amount);
        progressDateView = findViewById(R.id.tv_progress_date);

        tabContainer = findViewById(R.id.llyt_tab_container);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Swipe refresh reloads only the list; the summary header is requested again only through
        // the error retry.
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        sellerLoanLayout = findViewById(R.id.llyt_seller_loan);
        // The activity itself handles this click, and onClick routes it to applyForLoan.
        sellerLoanLayout.setOnClickListener(this);
        sellerLoanTitleView = findViewById(R.id.tv_seller_loan_title);
        sellerLoanCheckView = findViewById(R.id.tv_seller_loan_check);
        sellerLoanDescView = findViewById(R.id.tv_seller_loan_desc);
    }

    private void onBankManagerClick(View v) {
        // The bank details page opens, and the click is tracked, only when the onboarding service
        // reports success; cancelling does nothing.
        ServiceLocator.getInstance().getService(IOnboardingService.class).requestTodoTask(this, null, new IOnboardingCallback() {
            @Override
            public void onSuccess() {
                LazProfileBizInfoActivity.newInstance("5", AccountStatementActivity.this);
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_bank");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onRetryClick(View v) {
        // Retry repeats only the summary request, because only that request puts statusView into
        // the error state.
        loadSummary();
    }


    /**
     * Starts this screen from any Context; no extras are needed.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AccountStatementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // sellerLoanLayout is the only view in this class registered with this listener.
        if (sellerLoanLayout == view) {
            applyForLoan();
        }
    }

    /**
     * 申请贷款
     */
    public final void applyForLoan() {
        // Logs the click, shows the loading indicator and posts a loan registration request
        // carrying the signed-in email. Both callbacks hide the indicator again.
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_loan_click");
        showLazLoading();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("loginEmail", LoginModule.getInstance().getLoginEmail());
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.wallet.loan.register", params, false, new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                hideLazLoading();
                ToastUtils2.showShortToast(AccountStatementActivity.this,s1);
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                hideLazLoading();
                // The response's model field is read as a boolean. Only true goes on to the loan
                // page; anything else shows the second callback string as a toast.
                boolean success = jsonObject.optBoolean("model");
                if (success) {
                    AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_loan_action");
                    INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
                    // Navigates with the application context rather than the activity, to the URL
                    // saved by showLoanInfo.
                    service.navigate(AppContext2.getContext(),loanActionUrl);
                } else {
                    ToastUtils2.showShortToast(AccountStatementActivity.this,s1);
                }
            }
        });
    }
}
