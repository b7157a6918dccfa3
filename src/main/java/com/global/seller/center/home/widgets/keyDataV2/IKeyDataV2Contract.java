/*
 * The presenter is handed a KeyDataV2Entity; the view redraws from one.
 */
package com.global.seller.center.home.widgets.keyDataV2;

public interface IKeyDataV2Contract {

    interface IView {

        void updateView(KeyDataV2Entity entity);
    }

    interface IPresenter {

        void onGetData(KeyDataV2Entity entity);
    }
}
