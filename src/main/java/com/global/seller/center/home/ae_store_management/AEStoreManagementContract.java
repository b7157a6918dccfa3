/*
 * Declares what a store-management view receives: notice that its network job ended, and plugin
 * items.
 */
package com.global.seller.center.home.ae_store_management;

import com.global.seller.center.home.widgets.store_management.PluginData;
import java.util.List;

public interface AEStoreManagementContract {

    interface AEStoreManagementView {

        void onFinishNetJob();

        void updateView(List<PluginData.PluginItemData> data);
    }
}

