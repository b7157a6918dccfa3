package com.sc.lazada.app.activity.ad;

import com.global.seller.center.middleware.ui.view.widget.IModel;

/**
 * Loads the splash ads, from the cache and the network, for an IAdView.
 */
public interface IAdPresenter extends IModel {

    void loadAdInBackground();

    void loadData(String adType);

    void loadLoacalAndNet();
}
