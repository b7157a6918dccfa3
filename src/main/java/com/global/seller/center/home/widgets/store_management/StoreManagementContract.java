/*
 * The presenter is handed the plugin list or an error; the view shows the tool grid, answers
 * updateHeight with an int, and hears when loading ends.
 */
package com.global.seller.center.home.widgets.store_management;

import java.util.List;

public interface StoreManagementContract {

    interface View {

        void onNetworkTaskFinished();

        int updateHeight();

        void updateView(List<PluginData.PluginItemData> pluginDatas);
    }

    interface Presenter {

        void onResponseError();

        void onResponseSuccess(List<PluginData.PluginItemData> pluginItemDatas);
    }
}

