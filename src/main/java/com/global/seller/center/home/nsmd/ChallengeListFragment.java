/*
 * Shows challenges that ChallengeListPresenter fetches for the status filter held in status. It
 * offers pull-to-refresh, a retry button and sub-tabs that choose ONGOING or FINISHED, and the
 * adapter's load-more row switches the filter to UNFINISHED. Results come back through the
 * IChallengeView callbacks, which either fill the adapter or show the error or empty panel. The
 * first non-empty result tells a ChallengeHomeActivity host, once per fragment instance, to wait
 * for layout and start its guide. Taps open the challenge detail route with the item's id.
 */
package com.global.seller.center.home.nsmd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.adapter.ChallengeListAdapter;
import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.home.nsmd.widget.ChallengeSmallTabView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.seller.center.shared.home.R;
import app.seller.center.shared.home.nsmd.presenter.ChallengeListPresenter;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.List;

public class ChallengeListFragment extends AbsBaseFragment implements IChallengeView {

    private RecyclerView recyclerView;
    private ChallengeSmallTabView subTabView;
    private View exceptionView;
    private CoPullToRefreshView refreshView;
    private View responseErrorView;
    private View noDataView;
    private View errorRetryView;
    private ChallengeListPresenter presenter;
    private ChallengeListAdapter listAdapter;
    /**
     * Filter passed on each load. It is kept across resumes and retries and is changed only by
     * sub-tab selection or load-more.
     */
    private ChallengeStatus status;
    private int selectedTab = -1;
    /**
     * Guards notifyHostReady so the host's layout wait is requested at most once per fragment
     * instance.
     */
    private boolean notifiedHost = false;

    private void notifyHostReady() {
        if (!notifiedHost) {
            notifiedHost = true;
            if (getActivity() instanceof ChallengeHomeActivity) {
                ((ChallengeHomeActivity) getActivity()).waitForListLayout();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_list, container, false);
        // initView must run first, because the load that initData starts reports back into
        // refreshView, the adapter and the error views.
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackEvent("NSMD_PAGE", "all_challenge_viewed");
        // Reloads with the current filter on every resume, so a first show issues this load after
        // the one already started in onCreateView.
        refreshData();
    }

    private void initData() {
        presenter = new ChallengeListPresenter(this);
        status = ChallengeStatus.ONGOING;
        refreshData();
    }

    public void refreshData() {
        presenter.loadChallenges(status);
    }

    private void initView(View contentView) {
        refreshView = contentView.findViewById(R.id.nsmd_challenge_home_refresh_view);
        recyclerView = contentView.findViewById(R.id.nsmd_challenge_home_list);
        exceptionView = contentView.findViewById(R.id.challenge_list_exception_view);
        responseErrorView = contentView.findViewById(app.seller.center.shared.base.ui.R.id.response_error_view);
        noDataView = contentView.findViewById(app.seller.center.shared.base.ui.R.id.no_data_view);
        errorRetryView = contentView.findViewById(app.seller.center.shared.base.ui.R.id.error_retry_view);

        // Retry reloads with whatever filter was set last.
        errorRetryView.setOnClickListener(v -> refreshData());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new ChallengeListAdapter();
        recyclerView.setAdapter(listAdapter);

        listAdapter.setClickListener(new ChallengeListAdapter.ChallengeItemClickListener() {
            @Override
            public void clickChallenge(int position, ChallengeItemData item) {
                String jumpSite = "";
                // The join parameter is "1" only for OPEN items and empty for any other status.
                // clickItem opens the same detail route with the id alone.
                if (item.getStatus() == ChallengeStatus.OPEN) {
                    jumpSite = "1";
                }
                Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/challenge_detail"))
                        .thenExtra().putString("open_detail_param", item.id)
                        .putString("open_detail_param_join", jumpSite)
                        .start();
            }

            @Override
            public void clickItem(int position, ChallengeItemData item) {
                Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/nsmd/challenge_detail")).thenExtra()
                        .putString("open_detail_param", item.id).start();
            }

            @Override
            public void viewRewards() {
                // Asks the host to select its second tab. Outside ChallengeHomeActivity the tap
                // does nothing.
                if (getActivity() instanceof ChallengeHomeActivity) {
                    ((ChallengeHomeActivity) getActivity()).selectTab(1);
                }
            }

            @Override
            public void loadMore() {
                // Switches to UNFINISHED. The marker row is appended only for ONGOING, so the
                // reloaded list has no further load-more entry.
                status = ChallengeStatus.UNFINISHED;
                refreshData();
            }
        });

        subTabView = contentView.findViewById(R.id.challenge_home_sub_tab);
        subTabView.setOnTabClickListener(this::onSubTabSelected);

        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {

            }
        });

    }

    /**
     * Tab 0 selects ONGOING and any other index selects FINISHED, which also replaces an
     * UNFINISHED filter set by load-more.
     */
    private void onSubTabSelected(int tabIndex) {
        if (tabIndex == 0) {
            this.status = ChallengeStatus.ONGOING;
        } else {
            this.status = ChallengeStatus.FINISHED;
        }
        this.selectedTab = tabIndex;
        refreshData();
    }

    @Override
    public void showException(String message) {
        // The message is ignored. Refresh is stopped and the error panel is shown, while the
        // adapter keeps its previous items.
        refreshView.setRefreshComplete("");
        showErrorOrEmpty(true);
    }

    @Override
    public void updataChallengeList(List<ChallengeItemData> allList) {
        // Stops any pull-to-refresh spinner before the result is applied, whether or not the
        // result is empty.
        refreshView.setRefreshComplete("");
        // 判读是否需要增加加载更多标题
        if (this.status == ChallengeStatus.ONGOING && allList != null) {
            // 矫正数据
            ChallengeItemData item = new ChallengeItemData();
            // Marker row appended to the caller's list for the adapter's load-more entry. Because
            // of it a non-null ONGOING result is never empty, so the empty view shows for ONGOING
            // only for a null list, and the host is notified even with no challenges.
            item.isLoadMore = true;
            allList.add(item);
        }
        // The adapter receives the list even when it is null or empty, and the empty panel is then
        // drawn over it. For example, FINISHED with zero items shows the no-data view, while
        // ONGOING with zero items has one marker row and counts as data.
        listAdapter.setItems(allList);
        if (allList != null && !allList.isEmpty()) {
            exceptionView.setVisibility(View.GONE);
            notifyHostReady();
        } else {
            showErrorOrEmpty(false);
        }
    }

    /**
     * The container is always made visible. isError picks which of its two panels shows and hides
     * the other.
     */
    private void showErrorOrEmpty(boolean isError) {
        exceptionView.setVisibility(View.VISIBLE);
        if (isError) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first attached row, which after scrolling is the first visible one rather than
     * adapter position 0. Returns null before layout or with no rows, and the guide then skips the
     * row step.
     */
    public View getFirstChildView() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            return recyclerView.getChildAt(0);
        }
        return null;
    }

    /**
     * Null until onCreateView has run; the host checks for that before adding its layout listener.
     */
    public View getRecyclerView() {
        return recyclerView;
    }
}
