/*
 * The presenter receives banner lists; the view shows a list and is told separately when the
 * network task ends.
 */
package com.global.seller.center.home.widgets.banner;

import java.util.List;

public interface BannerContract {

    interface View {

        void onNetworkTaskFinished();

        void updateView(List<BannerEntity> entities);
    }

    interface Presenter {

        void onGetBannerData(List<BannerEntity> data);
    }
}

