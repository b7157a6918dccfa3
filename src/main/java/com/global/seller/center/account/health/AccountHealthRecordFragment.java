/*
 * Shows a paged, pull-to-refresh list of account health records of one kind, chosen by the "type"
 * argument; type 0 is tracked as "gpv" and anything else as "ncp". loadRecords fetches page
 * pageIndex. Swipe refresh and the "appeal_success" EventBus event both set page 1 and replace the
 * list contents when the reply has records, while the load-more listener advances pageIndex and
 * appends. totalCount stays -1 until a non-empty page arrives, and it controls both the spinner
 * and the end-of-list check. Events are received only between onStart and onStop.
 */
package com.global.seller.center.account.health;

import com.global.seller.center.order.returned.utils.net.NetCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.seller.center.account.health.model.AccountHealthMsgEvent;
import com.global.seller.center.account.health.model.RecordInfo;
import com.global.seller.center.account.health.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.account.health.utils.NetUtils;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountHealthRecordFragment extends AbsBaseFragment {
    public int type;
    public AccountHealthRecordAdapter adapter;
    /**
     * pageIndex starts at 0, so the first load-more request asks for page 1.
     */
    public int pageIndex = 0;
    public int totalCount = -1;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadMoreHelper loadMoreHelper;
    public MultipleStatusView statusView;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_health_record, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initRecordList(rootView);
        return rootView;
    }

    public final void loadRecords(boolean isRenew) {
        // The spinner shows only while totalCount is -1, that is, before any non-empty page has
        // arrived; later page loads show none.
        refreshLayout.setRefreshing(totalCount==-1);
        String key = type == 0 ? "gpv" : "ncp";
        AnalyticsTracker.sendEvent("Page_account_health_record", "Page_account_health_record_" + key + "_get");
        NetUtils.fetchRecords(
                pageIndex,
                type,
                new DefaultAbsMtopListenerImpl<>(new NetCallback<RecordInfo>() {
                    @Override
                    public void onSuccess(String retCode, String retMsg, RecordInfo recordInfo) {
                        AnalyticsTracker.sendEvent("Page_account_health_record", "Page_account_health_record_" + key + "_get_succ");
                        refreshLayout.setRefreshing(false);
                        if (recordInfo == null
                                || recordInfo.getDatas() == null
                                || recordInfo.getDatas().size() == 0) {
                            // An empty reply or an error shows the empty view but does not clear
                            // the adapter or change pageIndex or totalCount.
                            statusView.showEmpty();
                        } else {
                            statusView.showContent();
                            // The server's current page overrides the locally incremented value.
                            pageIndex = recordInfo.getCurrent();
                            totalCount = recordInfo.getTotalCount();
                            // Load-more stays enabled while the item count after this page differs
                            // from totalCount. For example, 20 items plus a page of 10 with a
                            // total of 30 disables it. On renew the count starts from 0, because
                            // the adapter is only cleared afterwards.
                            loadMoreHelper.setLoadMoreEnabled((isRenew ? 0 : adapter.getItemCount())+ recordInfo.getDatas().size() != totalCount);
                            if (isRenew) {
                                adapter.clear();
                            }
                            adapter.addRecords(type, recordInfo.getDatas());
                        }
                    }

                    @Override
                    public void onError(String retCode, String retMsg) {
                        AnalyticsTracker.sendEvent("Page_account_health_record", "Page_account_health_record_" + key + "_get_fail");
                        refreshLayout.setRefreshing(false);
                        statusView.showEmpty();
                    }
                })
        );
    }

    public final void initRecordList(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        statusView = rootView.findViewById(R.id.multiple_status_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_record_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AccountHealthRecordAdapter(getContext());
        loadMoreHelper = LoadMoreHelper
                .with(adapter);
        loadMoreHelper
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.LoadMoreListener status) {
                        // Once the total is known and the adapter holds at least that many items,
                        // no further page is requested.
                        if (totalCount != -1
                                && adapter.getItemCount() >= totalCount) {
                            return;
                        }
                        pageIndex++;
                        loadRecords(false);
                    }
                })
                .setLoadMoreEnabled(true)
                .setShowNoMoreEnabled(false)
                .into(recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with isRenew true, so the current items are
                // replaced only when the reply has data.
                pageIndex = 1;
                loadRecords(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountHealthMsgEvent msg) {
        // The string matches the event AccountHealthRecordAppealActivity posts after a successful
        // appeal.
        if ("appeal_success".equals(msg.getEvent())) {
            pageIndex = 1;
            loadRecords(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events posted while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);// 注册
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);// 取消注册
    }
}
