/*
 * Passes each card the model delivers, null included, straight to the view; it creates its own
 * model in the constructor so that model's callbacks land here.
 */
package com.global.seller.center.home.widgets.university;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class UniversityPresenter extends ApiPresenter implements IUniversityContract.IPresenter {
    public static final String TAG = "b";

    public IUniversityContract.IView view;

    public UniversityPresenter(IUniversityContract.IView view) {
        this.view = view;
        this.model = new UniversityModel(this);
    }


    @Override
    public void onGetData(UniversityCardEntity card) {
        view.updateView(card);
    }

}
