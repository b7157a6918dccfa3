/*
 * The presenter is handed a BusinessAdvisorCardEntity; the view redraws the card from one.
 */
package com.global.seller.center.home.widgets.business_advisor;

public interface IBusinessAdvisorCardContract {

    interface IView {

        void updateView(BusinessAdvisorCardEntity entity);
    }

    interface IPresenter {

        void onGetData(BusinessAdvisorCardEntity entity);
    }
}

