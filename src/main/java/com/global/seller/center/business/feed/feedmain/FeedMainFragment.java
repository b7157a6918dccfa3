/*
 * Shows one feed tab as a pull-to-refresh list. onCreateView inflates the layout and finds the
 * list, the empty view and the refresh view. onViewCreated wires pull-down to a refresh and
 * pull-up to loading a page through the presenter, and both gestures do nothing until setPresenter
 * has been called. showFeedItems replaces the data, appendFeedItems adds a later page, and
 * applyDeletion hands a delete result to the adapter.
 */
package com.global.seller.center.business.feed.feedmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.global.seller.center.business.feed.feedmain.beans.FeedItemBean;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.ArrayList;

public class FeedMainFragment extends AbsBaseFragment {

    public ListView listView;

    public FeedMainAdapter adapter;
    public View rootView;
    public FeedMainPresenter presenter;
    public String tabId;
    /**
     * Sent as the second argument of the pull-up request. It changes only through setPage.
     */
    public int page;
    public View emptyView;

    public CoPullToRefreshView refreshView ;

    /**
     * Ends the refresh spinner first. A null or empty batch then shows a no-more-data toast
     * instead of touching the list, and anything else is appended.
     */
    public void appendFeedItems( ArrayList<FeedItemBean> datas) {
        if (refreshView != null) {
            refreshView.setRefreshComplete("");
        }
        if ( datas == null || datas.size() == 0 ) {
            ToastUtils2.showLongPostToastText(AppContext2.getContext(), getString(R.string.lazada_news_no_more_data));
        } else {
            adapter.updateDataList(false, datas);
        }
    }

    public String getTabId() {
        return tabId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Builds the adapter on the first call only, so the repeated calls are harmless. The list is
     * attached only on the call that creates the adapter, so the first call must come after
     * listView has been found.
     */
    public final void initAdapter() {
        if ( adapter == null ) {
            adapter = new FeedMainAdapter(getContext());
            if (null != listView) {
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }

            // Row delete requests reach the presenter only if one is set, and otherwise they are
            // dropped.
            adapter.setDeleteItemCallback(new FeedMainAdapter.DeleteItemCallback() {
                @Override
                public void onDeleteItem(String itemId) {
                    if ( presenter !=  null ) {
                        presenter.deleteItem(itemId);
                    }
                }
            });
        }
    }

    /**
     * The adapter must already exist, which means initAdapter has run.
     */
    public void applyDeletion(boolean isSucess) {
        adapter.notifyDeleteItem(isSucess);
    }

    /**
     * On page 0 with fewer than 4 items, the load-more footer is turned off. For example, 3 items
     * on page 0 disable it, while 3 items on page 2 keep it on. datas must be non-null.
     */
    public void showFeedItems(ArrayList<FeedItemBean> datas, int page) {
        initAdapter();
        if (refreshView != null) {
            refreshView.setRefreshComplete("");
            if (page == 0 && datas.size() < 4) {
                refreshView.setEnableFooter(false);
            } else {
                refreshView.setEnableFooter(true);
            }
        }
        adapter.updateDataList(true, datas);
        // The empty view follows the adapter's count after the data has been replaced.
        if ( adapter.getCount() == 0 ) {
            if ( null != emptyView ) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if ( null != emptyView ) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void scrollToTop() {
        // listView is set in onCreateView, so this must not be called before that.
        listView.smoothScrollToPosition(0);
    }

    public void setTabId(String id) {
        this.tabId = id;
    }

    public void setPresenter(FeedMainPresenter newsPresenter) {
        this.presenter = newsPresenter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.setRefreshComplete("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_feed_main_item_container, container, false);
        listView = (ListView)rootView.findViewById(R.id.lv_feed_container);
        emptyView = rootView.findViewById(R.id.no_data_view);
        initAdapter();
        refreshView = rootView.findViewById(R.id.feed_pull);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initAdapter();
        // refreshView is used with no null check, so the layout must contain feed_pull.
        refreshView.setEnableHeader(true);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                if ( presenter != null) {
                    // The tab id goes in the first argument, which the presenter forwards to
                    // the model. Pull-down sends an empty second argument.
                    presenter.refreshContent(tabId);
                }
            }

            @Override
            public void onPullUp() {
                if ( presenter != null) {
                    // Here tabId goes first and the page number second.
                    presenter.loadContent(tabId, String.valueOf(page));
                }
            }
        });
    }
}
