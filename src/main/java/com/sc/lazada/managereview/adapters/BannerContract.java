/*
 * The banner view: told when the network task ends, and given the banners to show.
 */
package com.sc.lazada.managereview.adapters;

import java.util.List;

public interface BannerContract {

    interface View {

        void onNetworkTaskFinished();

        void updateView(List<BannerEntity> entities);
    }
}
