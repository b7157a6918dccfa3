/*
 * Connects the feed view to FeedMainModel. It creates the model with itself as the callback and
 * forwards view requests for tabs, config, items and deletes. Model results come back through the
 * Callback methods and go to the matching view method. A first batch of items goes to
 * view.refreshContent and later batches go to view.loadContent.
 */
package com.global.seller.center.business.feed.feedmain;

import com.global.seller.center.business.feed.feedmain.beans.FeedResultBean;
import com.global.seller.center.business.feed.feedmain.beans.FeedTabBean;
import com.global.seller.center.business.feed.main.FeedMainModel;

import java.util.ArrayList;

import app.paging.ViewRef;

public class FeedMainPresenter extends ViewRef<IFeedMain.IFeedMainView> implements IFeedMain.IFeedMainPresenter, FeedMainModel.Callback {

    public IFeedMain.IFeedMainView view;

    public FeedMainModel model;

    public FeedMainPresenter(IFeedMain.IFeedMainView view) {
        this.view = view;
        model = new FeedMainModel(this);
    }


    @Override
    public void deleteFeedResult(boolean isSucess) {
        // Success and failure go to separate view methods, and the presenter makes no list changes
        // itself.
        if ( isSucess ) {
            view.deleteItemSuccess();
        } else {
            view.deleteItemFailed();
        }
    }

    @Override
    public void deleteItem(String itemId) {
        model.deleteItem(itemId);
    }


    @Override
    public void loadContent(String tabId, String searchId) {
        model.loadFeedItem(tabId, searchId);
    }

    @Override
    public void loadFeedConfig() {
        model.loadFeedConfig();
    }

    @Override
    public void loadFeedItemResult(FeedResultBean resultBean, boolean isFirstBatch) {
        // isFirstBatch is set by the model, so whether a load counts as a refresh or an append is
        // decided there, not by which presenter method started it.
        if ( isFirstBatch ) {
            view.refreshContent(resultBean);
        } else {
            view.loadContent(resultBean);
        }
    }

    @Override
    public void loadFeedTableResult(ArrayList<FeedTabBean> tabBeans) {
        view.refreshTable(tabBeans);
    }

    @Override
    public void loadTabs() {
        model.loadFeedTab();
    }

    @Override
    public void refreshContent(String tabId) {
        model.loadFeedItem(tabId, "");
    }

    @Override
    public void showErrorPage() {
    }

    @Override
    public void showErrorToast() {
        view.showErrorToast();
    }

    @Override
    public void loadFeedConfig(int likeStyle, int shareStyle, int viewStyle) {
        view.setFeedConfig(likeStyle, shareStyle, viewStyle);
    }
}
