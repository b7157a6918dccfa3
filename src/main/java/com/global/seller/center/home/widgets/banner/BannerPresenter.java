/*
 * Bridges BannerModel and a banner view. Each result first tells the view that the network task
 * finished, then passes the list, possibly null, to updateView.
 */
package com.global.seller.center.home.widgets.banner;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import java.util.List;

public class BannerPresenter extends ApiPresenter implements BannerContract.Presenter {

  public static final String TAG = "b";

  public BannerContract.View view;

  public BannerPresenter(BannerContract.View view) {
    this.view = view;
    // The model is bound to this presenter, so its results come back through onGetBannerData.
    this.model = new BannerModel(this);
  }

  @Override
  public void onGetBannerData(List<BannerEntity> data) {
    this.view.onNetworkTaskFinished();
    this.view.updateView(data);
  }

}
