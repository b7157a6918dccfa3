/*
 * Links the order widget's data step to its rendering; onGetData may receive null after a failure.
 */
package com.global.seller.center.home.widgets.home_order;

public interface HomeOrderContract {

    interface Presenter {
        void onGetData(HomeOrderEntity homeOrderEntity);
    }

    interface View {
        void updateView(HomeOrderEntity homeOrderEntity);
    }

}
