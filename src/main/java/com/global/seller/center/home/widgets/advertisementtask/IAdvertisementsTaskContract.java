/*
 * Pairs a presenter that is handed an AdvertisementsTaskEntity with a view that redraws from one.
 */
package com.global.seller.center.home.widgets.advertisementtask;

public interface IAdvertisementsTaskContract {

    interface IPresenter {

        void onGetData(AdvertisementsTaskEntity data);
    }

    interface IView {

        void updateView(AdvertisementsTaskEntity model);
    }
}

