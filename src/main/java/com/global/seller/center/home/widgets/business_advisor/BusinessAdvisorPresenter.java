/*
 * Creates the card model with itself as the callback and forwards every parsed entity, null
 * included, straight to the view's updateView.
 */
package com.global.seller.center.home.widgets.business_advisor;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class BusinessAdvisorPresenter extends ApiPresenter implements IBusinessAdvisorCardContract.IPresenter {

    public final IBusinessAdvisorCardContract.IView view;

    public BusinessAdvisorPresenter(IBusinessAdvisorCardContract.IView view) {
        this.view = view;
        model = new BusinessAdvisorCardModel(this);
    }

    @Override
    public void onGetData(BusinessAdvisorCardEntity entity) {
        view.updateView(entity);
    }
}
