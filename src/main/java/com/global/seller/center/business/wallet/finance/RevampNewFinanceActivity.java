/*
 * Shows the finance statement list for the open, initiated and paid tabs with pull-to-refresh
 * paging, fetching from one API through NetUtil.requestWithCache. Tab clicks and pull-down restart
 * a tab from an empty attachInfo, while pull-up sends the attachInfo saved from the last result to
 * get the next page. Both cached and network results go through dealResultData, which builds the
 * adapter on first use, replaces its rows on refresh, or appends them on pull-up. Results for a
 * tab other than curTab are dropped, so only the selected tab updates the list.
 */
package com.global.seller.center.business.wallet.finance;

import android.graphics.drawable.Drawable;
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
import com.global.seller.center.business.wallet.finance.bean.RevampFinanceBean;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.platform.app.base.kit.theme.skin.SkinCodeInfo;
import app.toast.ToastUtils2;
import lib.platform.app.base.module.res.R;
import lib.ui.component.titlebar.action.TextTitleAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RevampNewFinanceActivity extends AbsBaseActivity implements HeaderHolder.OnTabClickListener {
  public static final String STATEMENT_TAB_OPEN = "open";
  public static final String STATEMENT_TAB_INITIATED = "initiated";
  public static final String STATEMENT_TAB_PAID = "paid";
  private final String FINANCE_API = "mtop.daraz.merchant.app.finance.statement.list";
  private RecyclerView recyclerView;
  private CoPullToRefreshView swipeRefreshLayout;
  private CoTitleBar titleBar;
  private ExpandFinanceAdapter expandFinanceAdapter;
  /**
   * Selected tab; each callback compares its own request's tab against this to drop results for a
   * tab the user has left.
   */
  private String curTab = STATEMENT_TAB_OPEN;
  /**
   * Paging token taken from the last result; an empty value asks for the first page.
   */
  private String attachInfo = "";
  private LinearLayout noContent;
  private TextTitleAction mRightAction;
  private String helpUrl = "";

  @Override
  public SkinCodeInfo getGroupCodeInfo() {
    return skinCodeInfo;
  }
  /**
   * Keyed by the runtime class's simple name, so a subclass gets its own skin group.
   */
  public final SkinCodeInfo skinCodeInfo = new SkinCodeInfo(getClass().getSimpleName());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.revamp_activity_finance);
    setStatusBarTranslucent();
    swipeRefreshLayout = findViewById(R.id.finance_pull);
    noContent = findViewById(R.id.no_data_view);
    recyclerView = findViewById(R.id.recycler_view);
    titleBar = findViewById(R.id.title_bar);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.recycler_divider));
    // Both pull directions are enabled: pull-down refreshes the current tab and pull-up loads its
    // next page.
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
    showProgress();
    // Only this call passes firstRequest=true. Later results create and attach the adapter only
    // if it is still missing.
    requestData(true, true, curTab);
  }

  /**
   * curTab is set before the request so any pending response for the old tab fails the tab check
   * and is ignored.
   */
  @Override
  public void onTabClick(String tabName) {
    AppLogger.debug("financeeee", "tab:" + tabName);
    curTab = tabName;
    requestData(true, false, tabName);
  }

  private RecyclerView.ItemDecoration getRecyclerViewDivider(
      @DrawableRes int dividerId) {
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                                                                     DividerItemDecoration.VERTICAL);
    final Drawable drawable = getResources().getDrawable(dividerId);
    itemDecoration.setDrawable(drawable);
    return itemDecoration;
  }

  /**
   * isRefresh restarts paging: the token is cleared and the current rows removed before sending,
   * so the list stays empty until a result arrives. targetTab is captured by the listener and
   * checked against curTab in each callback.
   */
  private void requestData(boolean isRefresh, boolean firstRequest, String targetTab) {
    Map<String, String> paras = new HashMap<>();
    paras.put("tabName", targetTab);
    if (isRefresh) {
      attachInfo = "";
      if (expandFinanceAdapter != null) {
        expandFinanceAdapter.cleanDataList();
      }
    }
    paras.put("attachInfo", attachInfo);
    NetUtil.requestWithCache(FINANCE_API, paras, true, new AbsMtopCacheResultListener() {
      @Override
      public void onResponseSuccess(String retCode, String
          retMsg, JSONObject data) {
        AppLogger.info(LZDLogBase.Module.HOME, "financeeee", "finance:" + data.toString());
        hideProgress();
        swipeRefreshLayout.setRefreshComplete("");
        // Progress and refresh state end even for a stale tab; only its data is discarded.
        if (!targetTab.equals(curTab)) {
          return;
        }
        // Rows come from the "model" object, and the next paging token from "attachInfo" at the
        // top level of the response.
        RevampFinanceBean bean =
            JSON.parseObject(data.optJSONObject("model").toString(), RevampFinanceBean.class);
        dealResultData(data.optString("attachInfo"), bean, isRefresh, firstRequest);
      }

      @Override
      public void onResponseError(String retCode, String retMsg,
                                  JSONObject data) {
        AppLogger.error(LZDLogBase.Module.HOME, "financeeee", "finance error:" + data.toString());
        swipeRefreshLayout.setRefreshComplete("");
        hideProgress();
        // An error leaves the rows and attachInfo untouched, so pulling up again resends the same
        // token.
        ToastUtils2.showErrorToast(AppContextHolder.getAppContext(),R.string.opt_failed_try_later);

      }

      @Override
      public void onCache(JSONObject data) {
        AppLogger.info(LZDLogBase.Module.HOME, "financeeee", "finance cache:" + data.toString());
        hideProgress();
        swipeRefreshLayout.setRefreshComplete("");
        if (!targetTab.equals(curTab)) {
          return;
        }
        RevampFinanceBean bean =
            JSON.parseObject(data.optJSONObject("model").toString(), RevampFinanceBean.class);
        dealResultData(data.optString("attachInfo"), bean, isRefresh, firstRequest);
      }
    });
  }

  private void dealResultData(String newAttachInfo,
                              RevampFinanceBean bean,
                              boolean isRefresh,
                              boolean firstRequest) {
    // Any result hides the no-data view shown by noContent.
    if (noContent != null) {
      noContent.setVisibility(View.GONE);
    }
    bean.setTab(curTab);
    // The token is saved for every result, refreshes included, so the next pull-up continues from
    // this page.
    attachInfo = newAttachInfo;
    // Worked cases: at launch isRefresh and firstRequest are both true, so a new adapter is built.
    // A later pull-down or tab click has isRefresh true, firstRequest false and an existing
    // adapter, so rows are replaced through updateDataList. A pull-up has isRefresh false and
    // appends, unless no adapter exists yet, in which case one is built.
    if (isRefresh || expandFinanceAdapter == null) {
      if (firstRequest || expandFinanceAdapter == null) {
        List<Object> dataList = new ArrayList<>();
        if (bean.getItemList() != null) {
          dataList.addAll(bean.getItemList());
        }
        // The activity is passed as the tab click listener, so taps on the header tabs reach
        // onTabClick.
        expandFinanceAdapter = new ExpandFinanceAdapter(this, dataList, this);
        recyclerView.setAdapter(expandFinanceAdapter);
        // The help action is added only when helpUrl is non-empty; its click handler checks the
        // value again before opening it.
        if (!TextUtils.isEmpty(helpUrl)) {
          mRightAction = new TextTitleAction(getResources().getString(R.string.lazada_finance_help), view -> {
            if (!TextUtils.isEmpty(helpUrl)) {
              QAPInstance.getInstance().openUrl(RevampNewFinanceActivity.this, helpUrl);
            }
          });
          titleBar.addRightAction(mRightAction);
        }
      } else {
        List<Object> newDataList = new ArrayList<>();
        if (bean.getItemList() != null) {
          newDataList.addAll(bean.getItemList());
        }
        expandFinanceAdapter.updateDataList(newDataList);
      }
    } else {
      if (bean.getItemList() != null) {
        expandFinanceAdapter.addDatas(bean.getItemList());
      }
      // An empty or missing page on pull-up means there is no more data. A non-null empty add
      // still runs first.
      if (bean.getItemList() == null || bean.getItemList().size() == 0) {
        ToastUtils2.showShortResToast(this, R.string.lazada_no_more_data);
      }
    }
  }

  /**
   * Public entry point for showing the empty state; it also removes the help action when one was
   * added. The next result from dealResultData hides the view again.
   */
  public void noContent() {
    if (noContent != null) {
      noContent.setVisibility(View.VISIBLE);
    }
    if (mRightAction != null) {
      titleBar.removeAction(mRightAction);
    }
  }
}
