package com.global.seller.center.home.widgets.advertisementtask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

/**
 * Relays whatever the model delivers, including null, straight to the view.
 */
public class AdvertisementsTaskPresenter extends ApiPresenter implements IAdvertisementsTaskContract.IPresenter {

  @NonNull
  public final IAdvertisementsTaskContract.IView view;

  public AdvertisementsTaskPresenter(@NonNull IAdvertisementsTaskContract.IView view) {
    super();
    // The model gets this presenter so its callbacks reach onGetData.
    this.model = new AdvertisementsTaskModel(this);
    this.view = view;
  }

  @Override
  public void onGetData(@Nullable AdvertisementsTaskEntity data) {
    this.view.updateView(data);
  }

}
