/*
 * Declares the callback that delivers fetched dashboard data to a presenter.
 */
package com.global.seller.center.home.ae_dashboard;

public interface AEDashboardContract {

    interface Presenter {

        void onGetDashboardData(CommonDashboardBean bean);
    }
}
