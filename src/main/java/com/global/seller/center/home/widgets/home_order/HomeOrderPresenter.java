/*
 * Connects HomeOrderModel to the view: the constructor builds a model that reports back here, and
 * onGetData passes each result to the view, null included.
 */
package com.global.seller.center.home.widgets.home_order;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class HomeOrderPresenter extends ApiPresenter implements HomeOrderContract.Presenter {

    public HomeOrderContract.View view;

    public HomeOrderPresenter(HomeOrderContract.View view) {
        this.model = new HomeOrderModel(this);
        this.view = view;
    }

    @Override
    public void onGetData(HomeOrderEntity homeOrderEntity) {
        view.updateView(homeOrderEntity);
    }

}
