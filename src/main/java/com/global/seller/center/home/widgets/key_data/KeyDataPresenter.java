/*
 * Connects the key-data view to a KeyDataModel. The model is built in the constructor to call back
 * here, and each list it delivers, including null on error, goes straight to the view's
 * updateView.
 */
package com.global.seller.center.home.widgets.key_data;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;

import java.util.List;

public class KeyDataPresenter extends ApiPresenter implements KeyDataContract.Presenter {
    public KeyDataContract.View view;
    public static final String TAG = "a";

    public KeyDataPresenter(KeyDataContract.View view) {
        this.view = view;
        // Assigns the inherited model field, passing this presenter in as the callback target.
        this.model = new KeyDataModel(this);
    }

    @Override
    public void onGetData(List<KeyDataEntity> keyDataEntityList) {
        view.updateView(keyDataEntityList);
    }
}
