/*
 * Holds the accumulated feed items shown by the view and drives paging. start loads page 0 with
 * cache allowed, refreshFeedList reloads page 0 without cache, and loadMoreFeedList asks for the
 * page after the last one the server reported. Every emitted page overwrites currentPage and
 * totalPage, and results for requested page 0 clear the list first, so later pages append. Request
 * subscriptions are gathered in one CompositeDisposable, which stop disposes.
 */
package com.global.seller.center.business.feed.main;

import androidx.annotation.NonNull;

import com.global.seller.center.business.feed.main.bean.FeedList;
import com.global.seller.center.business.feed.main.bean.FeedListItem;

import app.paging.ViewRef;
import app.scheduler.Schedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeedMainPresenter extends ViewRef<IFeedMainContracts.IView> implements IFeedMainContracts.IPresenter {

    @NonNull
    private final List<FeedListItem> feedItems = new ArrayList<>();
    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();
    @NonNull
    private final FeedMainModel model = new FeedMainModel();
    private int currentPage;
    private int totalPage;

    @Override
    public boolean hasNextPage() {
        // Pages are zero-based. With totalPage 3, currentPage 1 gives 1 < 2, true; currentPage 2
        // gives false.
        return currentPage < totalPage - 1;
    }

    @Override
    public void start() {
        requestFeedList(0, true);
    }

    @Override
    public void loadMoreFeedList() {
        // The next page number comes from the page the server last returned, not from a local
        // counter.
        requestFeedList(currentPage + 1, false);
    }

    @Override
    public void refreshFeedList() {
        requestFeedList(0, false);
    }

    private void requestFeedList(final int page, boolean useCache) {
        // The page size is fixed at 20. Results are observed on the main thread, so feedItems and
        // the view are touched only there.
        model.fetchFeedList(page, 20, useCache)
                .observeOn(Schedulers.mainThread())
                .subscribe(new Observer<FeedList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if(!disposables.isDisposed())
                            disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull FeedList feedList) {
                        FeedMainPresenter.this.totalPage = feedList.totalPage;
                        FeedMainPresenter.this.currentPage = feedList.page;
                        // This tests the requested page, not the returned one. A
                        // cached-then-network load of page 0 emits twice, and each emission clears
                        // first, so items are not duplicated.
                        if(page <= 0) {
                            feedItems.clear();
                        }
                        if(feedList.feedItemList != null) {
                            feedItems.addAll(feedList.feedItemList);
                        }
                        IFeedMainContracts.IView view = getView();
                        if(view != null) {
                            // The view receives the same list instance each time, not a copy.
                            view.onDataLoaded(feedItems);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        IFeedMainContracts.IView view = getView();
                        if(view != null) {
                            view.onDataLoadFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        IFeedMainContracts.IView view = getView();
                        if(view != null) {
                            view.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void stop() {
        // A disposed CompositeDisposable cannot be reused, and once stop has run, onSubscribe
        // skips adding later subscriptions.
        if(!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
