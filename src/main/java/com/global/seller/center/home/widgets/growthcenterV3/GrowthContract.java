/*
 * The presenter receives a GrowthEntity; the view redraws the challenge card from one.
 */
package com.global.seller.center.home.widgets.growthcenterV3;

public interface GrowthContract {

    interface Presenter {

        void onGetData(GrowthEntity entity);
    }

    interface View {

        void updateView(GrowthEntity model);
    }
}

