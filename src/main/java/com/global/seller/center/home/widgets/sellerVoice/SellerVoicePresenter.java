/*
 * Wires a SellerVoiceModel to a view and passes each list the model delivers straight to the
 * view's updateView.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import androidx.annotation.NonNull;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import java.util.List;

public class SellerVoicePresenter extends ApiPresenter implements ISellerVoiceContract.IPresenter {

    @NonNull
    public final ISellerVoiceContract.IView view;

    public SellerVoicePresenter(@NonNull ISellerVoiceContract.IView view) {
        // The model keeps this presenter for its callbacks; the model field comes from
        // ApiPresenter.
        model = new SellerVoiceModel(this);
        this.view = view;
    }

    @Override
    public void onGetData(@NonNull List<SellerVoiceEntity> entities){
        view.updateView(entities);
    }
}
