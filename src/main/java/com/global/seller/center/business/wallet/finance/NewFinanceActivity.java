/*
 * Shows a seller's finance statements for one tab at a time, in a pull-to-refresh list whose first
 * row is an earnings and wallet header. Every load goes through requestData, which sends the tab
 * name and the paging cursor attachInfo to the statement API. The cache and network callbacks
 * parse the model, then either show the empty view or pass the data to dealResultData, which
 * builds, replaces or extends the adapter's list. curTab, attachInfo and the adapter are state
 * shared by these steps: a tab click or a pull-down resets the cursor, and a pull-up continues
 * from it.
 */
package com.global.seller.center.business.wallet.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.wallet.finance.adapter.ExpandFinanceAdapter;
import com.global.seller.center.business.wallet.finance.adapter.HeaderHolder;
import com.global.seller.center.business.wallet.finance.bean.FinanceBean;
import com.global.seller.center.business.wallet.finance.bean.HeaderBean;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import base.seller.center.common.business.finance.R;
import base.seller.center.common.middleware.ui.skin.SkinCodeInfo;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import app.toast.ToastUtils2;
import base.component.ui.titlebar.action.TextTitleAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own header tab listener and is passed to the adapter as its third argument,
 * so tab taps reach onTabClick.
 */
public class NewFinanceActivity extends AbsBaseActivity implements HeaderHolder.OnTabClickListener {
    private final String FINANCE_API = "mtop.lazada.lsms.finance.statement";
    private CoPullToRefreshView swipeRefreshLayout;
    private ExpandFinanceAdapter expandFinanceAdapter;
    private LinearLayout noContent;
    private RecyclerView recyclerView;
    private CoTitleBar titleBar;

    public static final String STATEMENT_TAB_INITIATED = "initiated";
    public static final String STATEMENT_TAB_OPEN = "open";
    public static final String STATEMENT_TAB_PAID = "paid";

    /**
     * Names the tab whose data is shown; it starts as open and afterwards takes whatever name
     * onTabClick receives.
     */
    private String curTab = STATEMENT_TAB_OPEN;

    /**
     * Paging cursor: each response's attachInfo is stored here and sent with the next request, so
     * a pull-up continues where the last page ended.
     */
    private String attachInfo = "";

    /**
     * Read again at click time, so the help action opens the URL from the most recent adapter
     * build.
     */
    private String helpUrl = "";

    /**
     * Kept so the help action can be removed before a new one is added, or when there is no
     * content.
     */
    private TextTitleAction mRightAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        setStatusBarTranslucent();
        swipeRefreshLayout = (CoPullToRefreshView) findViewById(R.id.finance_pull);
        noContent = (LinearLayout) findViewById(R.id.no_data_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.recycler_divider));
        // The header pull reloads from the first page, and the footer pull loads the next page.
        swipeRefreshLayout.setEnableHeader(true);
        swipeRefreshLayout.setEnableFooter(true);
        swipeRefreshLayout.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                requestData(true, false, curTab);
            }

            @Override
            public void onPullUp() {
                requestData(false, false, curTab);
            }
        });
        // The progress view stays up until the first callback of any kind hides it.
        showProgress();
        // firstRefresh is true only here, so the first response builds the adapter, the header row
        // and the help action.
        requestData(true, true, curTab);
    }

    /**
     * Applies one parsed page in one of three ways. A first load, or any result while no adapter
     * exists, builds a new list with the HeaderBean at index 0. A later refresh gives
     * updateDataList only the statement rows, with no header. A pull-up appends the rows with
     * addDatas. For example, a pull-down that returns three statements after the adapter exists
     * calls updateDataList with three rows.
     */
    private void dealResultData(String attachInfo, FinanceBean financeBean, boolean isRefresh, boolean firstRefresh) {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }

        // Tags the bean with the current tab; the callers have already dropped results for any
        // other tab.
        financeBean.setTab(curTab);
        this.attachInfo = attachInfo;

        if (isRefresh || expandFinanceAdapter == null) {
            if (firstRefresh || expandFinanceAdapter == null) {
                List<Object> dataList = new ArrayList<>();
                if (financeBean.statementData != null) {
                    dataList.addAll(financeBean.statementData);
                }
                // The header is inserted after the statements are added, so it is at position 0
                // even when statementData is null, which gives a one-row list.
                dataList.add(0, new HeaderBean(financeBean.earnings,financeBean.wallet,financeBean.walletActivationPageUrl,financeBean.activate));
                expandFinanceAdapter = new ExpandFinanceAdapter(this,dataList, this);
                recyclerView.setAdapter(expandFinanceAdapter);
                helpUrl = financeBean.financeHelpPageUrl;
                // The help action is added only when the adapter is built and only when the URL is
                // non-empty, replacing an earlier one. noContent() removes it again.
                if (!TextUtils.isEmpty(helpUrl)) {
                    if (mRightAction != null) {
                        titleBar.removeAction(mRightAction);
                    }
                    mRightAction = new TextTitleAction(getResources().getString(R.string.lazada_finance_help), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(helpUrl)) {
                                QAPInstance.getInstance().openUrl(NewFinanceActivity.this, helpUrl);
                            }
                        }
                    });
                    titleBar.addRightAction(mRightAction);
                }
            } else {
                List<Object> dataList = new ArrayList<>();
                if (financeBean.statementData != null) {
                    dataList.addAll(financeBean.statementData);
                }
                expandFinanceAdapter.updateDataList(dataList);
            }
        } else {
            if (financeBean.statementData != null) {
                expandFinanceAdapter.addDatas(financeBean.statementData);
            }
            // An empty or missing page on pull-up means there is nothing more to load, so the user
            // is told instead of seeing no change.
            if (financeBean.statementData == null || financeBean.statementData.size() == 0) {
                ToastUtils2.showShortResToast(this, R.string.lazada_no_more_data);
            }
        }
    }

    /**
     * Used when a response has no earnings: it shows the empty view and removes the help action,
     * and leaves the adapter and its rows as they are.
     */
    public void noContent() {
        if (noContent != null) {
            noContent.setVisibility(View.VISIBLE);
        }
        if (mRightAction != null) {
            titleBar.removeAction(mRightAction);
        }
    }

    /**
     * Vertical divider drawn between list rows from the given drawable resource.
     */
    private RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int dividerId) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(dividerId));
        return itemDecoration;
    }

    /**
     * refresh=true restarts from the first page and empties the current list; false appends the
     * next page. isFirstRreshing=true, or any result while no adapter exists yet, builds the
     * adapter, header row and help action.
     */
    private void requestData(boolean refresh, boolean isFirstRreshing, final String tabName) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("tabName", tabName);
        // The cursor is cleared and the rows are emptied before the request is built, so the
        // request asks for the first page.
        if (refresh) {
            attachInfo = "";
            if (expandFinanceAdapter != null) {
                expandFinanceAdapter.cleanDataList();
            }
        }
        requestData.put("attachInfo", attachInfo);
        // Final copies let the anonymous listener pass the refresh mode on to dealResultData.
        final boolean isRefresh = refresh;
        final boolean firstRefresh = isFirstRreshing;
        NetUtil.requestMtop(FINANCE_API, requestData, true, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject dataJson) {
                AppLogger.debug(LZDLogBase.Module.HOME, "financeeee", "finance cache:" + dataJson.toString());
                hideProgress();
                swipeRefreshLayout.setRefreshComplete("");
                // Progress and the pull animation are ended before the tab check, so a response
                // for another tab still stops the indicators.
                if (!tabName.equals(curTab)) {
                    //指定请求tab 和当前tab 不一致，不做处理
                    return;
                }

                // The model object is converted to a string and parsed by fastjson into
                // FinanceBean, while the next cursor is read from the top level of dataJson, not
                // from the model.
                FinanceBean financeBean = JSON.parseObject(dataJson.optJSONObject("model").toString(), FinanceBean.class);
                if (financeBean.earnings == null) {
                    noContent();
                } else {
                    dealResultData(dataJson.optString("attachInfo"), financeBean, isRefresh, firstRefresh);
                }
            }

            @Override
            public void onResponseSuccess(String apiName, String responseCode, JSONObject dataJson) {
                AppLogger.debug(LZDLogBase.Module.HOME, "financeeee", "finance:" + dataJson.toString());
                hideProgress();
                swipeRefreshLayout.setRefreshComplete("");
                if (!tabName.equals(curTab)) {
                    //指定请求tab 和当前tab 不一致，不做处理
                    return;
                }
                // The network result follows the same steps as the cached one: a model without
                // earnings counts as no content.
                FinanceBean financeBean = JSON.parseObject(dataJson.optJSONObject("model").toString(), FinanceBean.class);
                if (financeBean.earnings == null) {
                    noContent();
                } else {
                    dealResultData(dataJson.optString("attachInfo"), financeBean, isRefresh, firstRefresh);
                }
            }

            @Override
            public void onResponseError(String apiName, String responseCode, JSONObject dataJson) {
                // Errors only stop both indicators and show a generic failure toast through the
                // application context; nothing is parsed, and any clearing done by requestData
                // stays in place.
                AppLogger.error(LZDLogBase.Module.HOME, "financeeee", "finance error:" + dataJson.toString());
                swipeRefreshLayout.setRefreshComplete("");
                hideProgress();
                ToastUtils2.showShortFailToast(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.opt_failed_try_later));
            }
        });
    }

    @Override
    public SkinCodeInfo getGroupCodeInfo() {
        return skinCodeInfo;
    }

    @Override
    public void onTabClick(String tabName) {
        AppLogger.info("financeeee", "tab:" + tabName);
        // curTab is set before the request, so this response passes the tab check and responses
        // still pending for the previous tab are dropped.
        curTab = tabName;
        // A refresh that is not the first: the rows are cleared now, and the new rows later go
        // through updateDataList while the existing header is kept.
        requestData(true, false, tabName);
    }

    /**
     * Built while the instance is constructed, from the runtime class's simple name.
     */
    public final SkinCodeInfo skinCodeInfo = new SkinCodeInfo(this.getClass().getSimpleName());
}
