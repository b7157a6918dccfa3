/*
 * Pairs a view that redraws from an AccountInfoEntity with a presenter that receives one.
 */
package com.global.seller.center.home.widgets.account_info;

public interface AccountInfoContract {

    interface View {

        void updateView(AccountInfoEntity data);
    }

    interface Presenter {

        void onGetData(AccountInfoEntity data);
    }
}

