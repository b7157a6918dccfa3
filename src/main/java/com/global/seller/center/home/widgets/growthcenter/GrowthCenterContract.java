/*
 * Presenter callback that hands over the growth-centre challenge data as a GrowthBean.
 */
package com.global.seller.center.home.widgets.growthcenter;

import com.global.seller.center.home.growthcenter.bean.GrowthBean;

public interface GrowthCenterContract {

    interface Presenter {

        void onGetChallengeData(GrowthBean bean);
    }
}
