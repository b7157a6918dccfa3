/*
 * Connects the growth-center card view to its data: the constructor creates a
 * GrowthCenterCardModel that reports back to onGetData, which passes the entity list straight to
 * the view's updateView.
 */
package com.global.seller.center.home.widgets.growth_center;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;
import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardEntity;

import java.util.List;

public class GrowthCenterCardPresenter extends ApiPresenter implements IGrowthCenterCardContract.IPresenter {
    public IGrowthCenterCardContract.IView view;

    public GrowthCenterCardPresenter(IGrowthCenterCardContract.IView view) {
        this.view = view;
        this.model = new GrowthCenterCardModel(this);
    }

    @Override
    public void onGetData(List<GrowthCenterCardEntity> entities) {
        view.updateView(entities);
    }
}
