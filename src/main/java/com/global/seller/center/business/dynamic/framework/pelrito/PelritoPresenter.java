/*
 * Links the model and the view: the constructor creates a PelritoModel that calls back into this
 * presenter. Each result first ends the view's network task, then refreshes the view.
 */
package com.global.seller.center.business.dynamic.framework.pelrito;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class PelritoPresenter extends ApiPresenter implements PelritoContract.Presenter {

    public static final String TAG = "a";

    public PelritoContract.View view;

    public PelritoPresenter(PelritoContract.View view) {
        this.view = view;
        this.model = new PelritoModel(this);
    }

    @Override
    public void onGetPelritoData(String json) {
        view.onNetworkTaskFinished();
        view.updateView(json);
    }
}
