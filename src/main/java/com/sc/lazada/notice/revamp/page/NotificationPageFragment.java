/*
 * Displays one category's notification list and forwards user gestures to a presenter that owns
 * the data. The presenter must be injected through setPresenter before onCreateView, because that
 * method builds the RecyclerView, refresh layout, loading view and empty view and then calls the
 * presenter's start. Pull-down, pull-up and scrolling onto the last row are turned into
 * refreshData or loadMore calls, and the presenter answers through onDataLoaded, onDataLoadFailed,
 * refreshView and the mark-read callbacks. After each load or failure the loading view is hidden
 * and the empty text is shown exactly when the adapter holds no rows.
 */
package com.sc.lazada.notice.revamp.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.globalui.statelayout.LazStateLoadingView;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.revamp.base.IBasePresenter;
import com.sc.lazada.notice.revamp.bean.CategoryDisplayInfo;
import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;
import com.sc.lazada.notice.revamp.main.NotificationActivity;
import com.shop.sellercenter.R;

import java.util.List;

import service.ServiceLocator;

//列表
public class NotificationPageFragment extends Fragment implements INotificationPageContract.IView {

    /**
     * Injected through setPresenter; the gesture handlers, lifecycle hooks and getCategoryName
     * check it for null before using it.
     */
    @Nullable
    public INotificationPageContract.IPresenter presenter;
    @Nullable
    public NotificationPageAdapter adapter;
    @Nullable
    public TextView emptyView;
    @Nullable
    public SwipyRefreshLayout refreshLayout;
    @Nullable
    public LazStateLoadingView loadingView;
    /**
     * Looked up from ServiceLocator in onCreateView, so it is null until the view exists; it is
     * used only to broadcast that read state changed.
     */
    @Nullable
    public INotificationService notificationService;

    @NonNull
    public static NotificationPageFragment newInstance() {
        return new NotificationPageFragment();
    }

    /**
     * Returns the display name of the presenter's category, or null when no presenter is set or it
     * supplies no category info.
     */
    @Nullable
    public String getCategoryName() {
        String categoryName = null;
        if (presenter != null) {
            CategoryDisplayInfo categoryDisplayInfo = presenter.getCategoryInfo();
            if (categoryDisplayInfo != null) {
                categoryName = categoryDisplayInfo.displayName;
            }
        }
        return categoryName;
    }

    public final void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every load or failure: it always hides the loading spinner, then shows the empty
     * text only when the adapter is missing or has zero rows.
     */
    public final void refreshEmptyState() {
        hideLoadingView();
        if (adapter == null || adapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void setPresenter(@NonNull INotificationPageContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_notification_page, container, false);

        // The views are looked up from the inflated layout here, so every view-touching method
        // before this point sees null fields and does nothing.
        emptyView = rootView.findViewById(R.id.tv_empty);
        loadingView = rootView.findViewById(R.id.laz_loading);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_notice_list);
        if (recyclerView != null) {
            adapter = new NotificationPageAdapter();
            adapter.setEngineRouter(NotificationActivity.DINAMIC_X_ENGINE_ROUTER);
            LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext(), RecyclerView.VERTICAL, false);
            // With a view cache size of zero, rows scrolled off screen are not kept bound, so each
            // row that scrolls back in is bound again by the adapter.
            recyclerView.setItemViewCacheSize(0);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The next page loads only when the last visible row is the adapter's final
                    // index (with 20 rows, position 19), no refresh is running and the presenter
                    // reports another page.
                    if (presenter == null || refreshLayout == null || refreshLayout.isRefreshing() ||
                            layoutManager.findLastVisibleItemPosition() != adapter.getItemCount() - 1 || !presenter.hasNextPage()) {
                        return;
                    }
                    // Setting refreshing first makes the isRefreshing guard above reject further
                    // scroll events until the presenter's load turns it off again.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(true);
                    }
                    presenter.loadMore();
                }
            });
        }

        refreshLayout = rootView.findViewById(R.id.srl_notice);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (presenter == null) {
                    return;
                }
                // A pull from the bottom edge appends the next page; any other direction reloads
                // from page one.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // 加载下一页
                    presenter.loadMore();
                } else {
                    // 刷新全部数据
                    presenter.refreshData();
                }
            }
        });

        notificationService = ServiceLocator.getInstance().getService(INotificationService.class);

        // start must run after the views above exist, because it may immediately call
        // showLoadingView, setRefreshing or onDataLoaded.
        IBasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.start();
        }
        return rootView;
    }

    @Override
    public void onDataLoadFailed(String msg) {
        // Shows the empty state if nothing has loaded, then reports the error text in a long
        // toast.
        refreshEmptyState();
        ToastUtils2.showLongPostToastText(getContext(), msg);
    }

    @Override
    public void onDataLoaded(@NonNull List<NotificationItemInfo> data) {
        if (refreshLayout != null) {
            SwipyRefreshLayoutDirection direction;
            // Pull-up is offered only while another page exists; with no presenter both directions
            // stay enabled.
            if (presenter == null || presenter.hasNextPage()) {
                direction = SwipyRefreshLayoutDirection.BOTH;
            } else {
                // 没有下一页，只能刷新
                direction = SwipyRefreshLayoutDirection.TOP;
            }
            refreshLayout.setDirection(direction);
        }

        if (adapter != null) {
            // The presenter's importance flag is passed along with the rows; without a presenter
            // it is false.
            adapter.setItems(data, presenter != null && presenter.isImportantCategory());
        }

        refreshEmptyState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter keeps its rows and pagination, so a later onCreateView can redisplay them
        // through start without a new request.
        IBasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.stop();
        }
    }

    @Override
    public void onMarkReadFailed(String msg) {
        ToastUtils2.showLongPostToastText(getContext(), msg);
    }

    @Override
    public void onMarkReadSuccess() {
        // Tells the shared notification service that read state changed, so listeners elsewhere
        // can react after a successful mark-read.
        if (notificationService != null) {
            notificationService.notifyNotificationUpdated();
        }
    }

    @Override
    public void refreshView(final int position) {
        if (adapter == null) {
            return;
        }
        // A valid index redraws just that row; any other value, such as the -1 the presenter
        // sends, redraws the whole list.
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        if (refreshLayout != null) {
            // Posting defers the change to the layout's message queue, so it runs after the
            // current pass instead of in the middle of view setup or a presenter callback.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards visibility to the presenter, which uses it to decide whether to send analytics
        // events and mark-read requests.
        if (presenter != null) {
            presenter.setVisibilityHint(isVisibleToUser);
        }
    }

    @Override
    public void showLoadingView() {
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
