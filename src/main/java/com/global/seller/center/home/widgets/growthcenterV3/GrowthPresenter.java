/*
 * Connects the widget view to a GrowthModel that it creates itself. Each loaded entity, including
 * null after an error, goes straight to view.updateView.
 */
package com.global.seller.center.home.widgets.growthcenterV3;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class GrowthPresenter extends ApiPresenter implements GrowthContract.Presenter {
    public static final String TAG = "e";

    public GrowthContract.View view;

    public GrowthPresenter(GrowthContract.View view) {
        this.view = view;
        model = new GrowthModel(this);
    }

    @Override
    public void onGetData(GrowthEntity entity) {
        view.updateView(entity);
    }
}
