package com.global.seller.center.home.ae_store_management;

import java.util.List;

public interface AEStoreManagementContract {

    interface AEStoreManagementView {

        void onFinishNetJob();

        void updateView(List<PluginData.PluginItemData> data);
    }
}

