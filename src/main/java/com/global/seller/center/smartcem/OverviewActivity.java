/*
 * Lists sent engagements page by page from CemEngagementApi.querySendList into a list shared by
 * reference with OverviewAdapter. reload fetches page 1 and drives the loading, empty and error
 * states. Pull-to-refresh goes through loadPage instead, which only ends the refresh spinner and
 * moves pageIndex forward on success. fromPreview comes from the launch intent and decides whether
 * backing out reopens CEMHomeActivity.
 */
package com.global.seller.center.smartcem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.smartcem.adapters.OverviewAdapter;
import com.global.seller.center.smartcem.beans.OverviewList;
import com.global.seller.center.smartcem.beans.SelectionBean;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import app.cem.CemEngagementApi;
import tracking.AnalyticsTracker;

import org.json.JSONObject;

public class OverviewActivity extends AbsBaseActivity {
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;
    public OverviewAdapter adapter;
    public List<SelectionBean> selections;
    public CoPullToRefreshView refreshView;
    /**
     * The last page loaded successfully, starting at 1. Pull-up requests pageIndex + 1.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public boolean fromPreview = false;

    public final void returnToHome() {
        Intent intent = new Intent(this, CEMHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFromPreview", fromPreview);
        startActivity(intent);
    }

    public final void loadPage(int index, final boolean isLoadMore) {
        CemEngagementApi.querySendList(index, pageSize, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                // pageIndex only moves on success. For example, at page 2 a failed pull-up leaves
                // it at 2, so the next attempt asks for page 3 again.
                pageIndex = index;
                // The refresh indicator is stopped on both success and error, so it never stays
                // spinning.
                refreshView.refreshComplete();
                JSONObject model = response.optJSONObject("model");
                OverviewList overviewList = JSON.parseObject(model.toString(), OverviewList.class);
                // An empty page leaves the list untouched, but pageIndex has already moved to the
                // requested index.
                if (overviewList != null && overviewList.data != null && !overviewList.data.isEmpty()) {
                    // A pull-down refresh replaces the list; load-more appends to it.
                    if (!isLoadMore) {
                        selections.clear();
                    }
                    selections.addAll(overviewList.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject response) {
                refreshView.refreshComplete();
            }
        });

    }

    public final void reload() {
        // Reset first, so that after a full reload the next pull-up asks for page 2.
        pageIndex = 1;
        statusView.showLoading();
        CemEngagementApi.querySendList(pageIndex, pageSize, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                JSONObject model = response.optJSONObject("model");
                OverviewList overviewList = JSON.parseObject(model.toString(), OverviewList.class);
                if (overviewList != null && overviewList.data != null && !overviewList.data.isEmpty()) {
                    statusView.showContent();
                    selections.clear();
                    selections.addAll(overviewList.data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Only this path shows the empty state; loadPage never changes the status
                    // view.
                    statusView.showEmpty();
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject response) {
                statusView.showError();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first. Then, if it was opened from preview,
        // CEMHomeActivity is brought back with CLEAR_TOP and the flag that makes it reload.
        if (fromPreview) {
            returnToHome();
        }
    }

    public final void initData() {
        fromPreview = getIntent().getBooleanExtra("isFromPreview", false);
        selections = new ArrayList<>();
        adapter = new OverviewAdapter(this, selections);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        reload();
    }

    public final void initViews() {
        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        // The title bar back button goes through onBackPressed, so it gets the same fromPreview
        // handling as the system back key.
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        refreshView = findViewById(R.id.pulltorefreshview);
        // Only the pull-down header is enabled, and pulling down reloads page 1 without showing
        // the loading state.
        refreshView.setEnableFooter(false);
        refreshView.setEnableHeader(true);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadPage(1, false);
            }

            @Override
            public void onPullUp() {
                loadPage(pageIndex + 1, true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // initViews must run first, because reload needs statusView, and loadPage needs
        // refreshView, to be found already.
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        // The page-disappear event is sent before super.onPause, matching the order used on the
        // home screen.
        AnalyticsTracker.pageDisappear(this,SmartcemPages.overviewPage,null);
        super.onPause();
    }

    @Override
    public void onResume() {
        AnalyticsTracker.pageAppear(this,"Page_smartcem_overview");
        super.onResume();
    }
}
