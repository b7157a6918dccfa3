/*
 * Sits between model and view. The constructor creates an OpportunityCenterModel that reports back
 * to this presenter, and every result, null included, is passed unchanged to the view's
 * updateView.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class OpportunityCenterPresenter extends ApiPresenter implements IOpportunityCenterContract.IPresenter {

    public final @NonNull IOpportunityCenterContract.IView view;

    public OpportunityCenterPresenter(@NonNull IOpportunityCenterContract.IView view) {
        // The model field is inherited from ApiPresenter. The model holds this presenter as its
        // callback target.
        this.model = new OpportunityCenterModel(this);
        this.view = view;
    }

    @Override
    public void onGetData(@Nullable OpportunityCenterEntity model) {
        view.updateView(model);
    }
}
