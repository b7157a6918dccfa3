/*
 * Declares both sides of the feed list screen: the view receives loaded rows, load failures and
 * the refresh indicator state, while the presenter starts, stops, refreshes and pages the list.
 */
package com.global.seller.center.business.feed.main;

import com.global.seller.center.business.feed.main.bean.FeedListItem;

import java.util.List;

/**
 * The feed list's view and presenter.
 */
public interface IFeedMainContracts {

    interface IView {
        void onDataLoaded(List<FeedListItem> items);

        void onDataLoadFailed(String message);

        void setRefreshing(boolean refreshing);
    }

    interface IPresenter {
        boolean hasNextPage();

        void start();

        void loadMoreFeedList();

        void refreshFeedList();

        void stop();
    }
}
