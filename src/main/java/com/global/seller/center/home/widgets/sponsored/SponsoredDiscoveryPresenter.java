/*
 * Creates a SponsoredDiscoveryModel bound to itself and relays each result, including null on
 * failure, unchanged to the view.
 */
package com.global.seller.center.home.widgets.sponsored;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

public class SponsoredDiscoveryPresenter extends ApiPresenter implements ISponsoredDiscoveryContract.IPresenter {
    @NonNull
    public final ISponsoredDiscoveryContract.IView view;

    public SponsoredDiscoveryPresenter(@NonNull ISponsoredDiscoveryContract.IView view) {
        // model is inherited from ApiPresenter; the model calls back into this presenter's
        // onGetData.
        this.model = new SponsoredDiscoveryModel(this);
        this.view = view;
    }

    @Override
    public void onGetData(@Nullable SponsoredDiscoveryEntity entity){
        this.view.updateView(entity);
    }
}
