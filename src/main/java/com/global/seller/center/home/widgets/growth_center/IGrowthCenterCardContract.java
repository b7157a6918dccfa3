/*
 * Defines the two callbacks between the growth-center card and its presenter: the presenter
 * receives loaded entities through onGetData and hands them to the view through updateView.
 */
package com.global.seller.center.home.widgets.growth_center;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardEntity;

import java.util.List;

public interface IGrowthCenterCardContract {
    interface IView {
        void updateView(List<GrowthCenterCardEntity> entities);
    }

    interface IPresenter {
        void onGetData(List<GrowthCenterCardEntity> entities);
    }
}
