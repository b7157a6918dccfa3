/*
 * Shows the notices of one category, named by intent extras, with NoticeListPresenter doing the
 * loading. onCreate asks the presenter for the cached list and wires pull-down to refresh and
 * pull-up to load more. The presenter answers through showNoticeList, which either appends a page
 * or replaces the list and picks the empty state. The activity also measures exposure:
 * collectVisibleNotices records the fully visible notices and starts a timer, and reportExposure
 * sends one event per recorded notice once the window has lasted over a second. Exposure is
 * reported when scrolling stops and on pause.
 */
package com.sc.lazada.notice.noticelist;

import tracking.AnalyticsTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.sc.lazada.notice.domain.Notice;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import app.base.core.sdk.framework.lifecycle.LifecycleHelper;
import app.base.core.sdk.framework.nav.ExposureTracker;
import app.base.core.sdk.framework.page.PageTracker;
import app.base.core.sdk.kit.activity.ActivityHelper;
import app.base.core.sdk.kit.common.util.DateUtils;
import app.base.core.sdk.kit.compat.BarHelper;
import com.global.seller.center.middleware.track.TrackUtil;
import app.base.core.sdk.kit.track.TrackingHelper;
import app.base.core.sdk.kit.ui.ViewHelper;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import app.module.message.notice.R;
import app.module.message.notice.TrackPage;
import app.module.message.notice.presenter.NoticeListPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends MVPBaseActivity<NoticeListPresenter> implements IContracts.View {

    /**
     * Intent extra keys written by launch and read in onCreate.
     */
    public static final String EXTRA_CATEGORY_CODE = "k_category_code";

    public static final String EXTRA_CATEGORY_NAME = "k_category_name";


    private CoPullToRefreshView refreshView;

    private RecyclerView recyclerView;

    private NoticeListAdapter adapter;

    private CommonStatusLayout statusLayout;

    private SimpleDateFormat dateFormat;

    // category Code
    private String categoryCode;
    private String categoryName;

    /**
     * Zero means no exposure window is open; reportExposure skips reporting then and sets this
     * back to zero after it reports.
     */
    private long exposureStartTime = 0;

    /**
     * Notices fully on screen at the start of the current exposure window; each call to
     * collectVisibleNotices replaces the contents.
     */
    private List<Notice> visibleNotices = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_notice_list);

        // Either extra is null if the activity was started without them; both are passed on
        // unchanged to the presenter and the title bar.
        categoryCode = getIntent().getStringExtra(EXTRA_CATEGORY_CODE);
        categoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);

        // The presenter's answer comes back through showNoticeList with loadMore false.
        mPresenter.loadCachedNoticeList(categoryCode);

        initTitleBar();

        initView();

        PageTracker.init(this);
        ExposureTracker.init(this);
        TrackingHelper.init(this);
        ActivityHelper.init(this);
        ViewHelper.init(this);
        BarHelper.init(this);
        LifecycleHelper.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reporting here counts the time on screen up to the pause; onResume then opens a fresh
        // window.
        reportExposure();
        Map<String, String> map = null;
        AnalyticsTracker.pageDisappear(this, TrackPage.PAGE_NOTICE_LIST, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_messagelist");
        // Starts a new exposure window for the notices still on screen after returning.
        exposureStartTime = System.currentTimeMillis();
    }

    @Override
    public NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }


    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    private void initView() {
        statusLayout = (CommonStatusLayout) findViewById(R.id.lyt_status);
        // Retry reloads both the cached list and the network list, showing progress until
        // showNoticeList hides it.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                mPresenter.loadCachedNoticeList(categoryCode);
                mPresenter.refreshNoticeList(categoryCode);
            }
        };

        // Status 2 and status 3 share the same retry action; showNoticeList sets status 2 when
        // there is nothing to show.
        statusLayout.setStatusAction(2, getString(R.string.lazada_message_refresh), retryListener);

        statusLayout.setStatusAction(3, getString(R.string.lazada_message_refresh), retryListener);

        refreshView = (CoPullToRefreshView) findViewById(R.id.pull_notice_list);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                mPresenter.refreshNoticeList(categoryCode);
            }

            @Override
            public void onPullUp() {
                mPresenter.loadMoreNoticeList(categoryCode);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_notice_list);

        // The adapter starts with null data, which showNoticeList treats as an empty adapter.
        adapter = new NoticeListAdapter(this, null);
        recyclerView.setAdapter(adapter);

        // 进入此页面的时候需要手动调用一次加载
        refreshView.setHeaderRefreshing();

        // Progress stays up until the first non-load-more call to showNoticeList calls
        // hideProgress.
        showProgress();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动停止
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Reports the window for the old visible set first, then collects the new set,
                    // which restarts the timer; in the reverse order the new notices would be
                    // reported with almost no time.
                    reportExposure();
                    collectVisibleNotices();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Created on first use and reused for every refresh-time label.
     */
    private SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = DateUtils.createDateFormat("dd/MM/yyyy HH:mm:ss");
        }

        return dateFormat;
    }

    @Override
    public void showNoticeList(List<Notice> noticeList, boolean loadMore) {
        refreshView.setVisibility(View.VISIBLE);
        // Load more: a non-empty page is appended and the list scrolls to its first new row (20
        // rows plus 10 scrolls to position 20); an empty or null page shows the "no more updates"
        // footer.
        if (loadMore) {
            if (noticeList != null && noticeList.size() > 0) {
                int start = adapter.getItemCount();
                adapter.addData(noticeList);
                refreshView.setFooterRefreshComplete(null);
                recyclerView.smoothScrollToPosition(start);

            } else {
                refreshView.setFooterRefreshComplete(getString(R.string.lazada_message_nomoreupdates));
            }

        } else {

            List<Notice> noticesAdapter = adapter.getData();
            hideProgress();

            // Three cases: both lists empty shows empty status 2 and hides the list; an empty
            // result with rows already shown keeps those rows; a non-empty result replaces the
            // rows.
            boolean fromCacheIsEmpty = noticeList == null || noticeList.size() == 0;
            boolean fromAdapterIsEmpty = noticesAdapter == null || noticesAdapter.size() == 0;

            if (fromCacheIsEmpty && fromAdapterIsEmpty) {
                statusLayout.setStatus(2);
                refreshView.setVisibility(View.GONE);
            }

            if(fromCacheIsEmpty && !fromAdapterIsEmpty){
                adapter.setData(noticesAdapter);
            }

            if(!fromCacheIsEmpty){
                adapter.setData(noticeList);
            }

            // A refresh time of zero or less ends the refresh without a time label.
            updateRefreshTime(mPresenter.getLastRefreshTime(categoryCode));


            // Posted so that visible positions are read after the RecyclerView has laid out the
            // new data, not from the previous layout.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    collectVisibleNotices();
                }
            });

        }
    }



    private void collectVisibleNotices(){
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // With no rows both positions are RecyclerView.NO_POSITION (-1), so the loop runs once for
        // -1 and the i >= 0 check skips it.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        // Restarts the window even if the previous one was never reported; callers report first
        // where that matters.
        exposureStartTime = System.currentTimeMillis();

        visibleNotices.clear();

        for (int i = firstItem; i <= lastItem; i++) {

            if (layoutManager.findViewByPosition(i) != null) {
                // Counts only rows whose view lies fully inside the list's height and whose
                // position is within the adapter data.
                if (layoutManager.findViewByPosition(i).getTop() >= 0 && layoutManager.findViewByPosition(i).getBottom() <= recyclerView.getHeight() && i >= 0 && i < adapter.getData().size()) {
                    visibleNotices.add(adapter.getData().get(i));
                }
            }

        }


    }


    private void initTitleBar() {
        setStatusBarTranslucent();

        CoTitleBar titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(categoryName);
    }

    private void updateRefreshTime(long time) {
        // A time of zero or less gives a plain refresh-complete with no date.
        if (time > 0) {
            String dateStr = getDateFormat().format(new Date(time));

            refreshView.setRefreshCompleteWithTimeStr(getString(R.string.lazada_message_last_update_time) + " " + dateStr);
        } else {
            refreshView.setRefreshComplete(null);
        }
    }

    public static void launch(Context context, String categoryCode, String categoryName) {
        Intent intent = new Intent(context, NoticeListActivity.class);

        intent.putExtra(EXTRA_CATEGORY_CODE, categoryCode);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private void reportExposure() {

        long exposureEndTime = System.currentTimeMillis();

        // Example: start 10000 and end 11500 gives 1500, so each visible notice is reported with
        // show_time 1500; at 800 nothing is sent and the start time is left as it is.
        long showTime = exposureEndTime - exposureStartTime;

        // 曝光时长大于1000ms记录曝光量
        if (exposureStartTime != 0 && showTime > 1000) {

            for (int i = 0;  i < visibleNotices.size(); i ++){
                Map<String, String> params = new HashMap<>();
                params.put("msg_id", String.valueOf(visibleNotices.get(i).getNoticeId()));
                params.put("show_time", String.valueOf(showTime));
                AnalyticsTracker.trackEventWithParams("Page_messagelist", "msg_explosure", params);
            }

            // Closes the window so a second call, such as onPause right after a scroll stop, does
            // not report the same notices again.
            exposureStartTime = 0;
        }

    }



}
