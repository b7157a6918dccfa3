/*
 * Connects the widget's view to a StoreManagementModel created with this presenter, so model
 * replies come back here. A success updates the view with the items and then signals that the
 * network task is finished; an error only signals finished and leaves the current items shown.
 */
package com.global.seller.center.home.widgets.store_management;

import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;
import com.global.seller.center.middleware.log.LogHelper;

import java.util.List;

public class StoreManagementPresenter extends ApiPresenter implements StoreManagementContract.Presenter {
    public static final String TAG = "b";
    public StoreManagementContract.View view;
    
    public StoreManagementPresenter(StoreManagementContract.View view) {
        this.view = view;
        this.model = new StoreManagementModel(this);
    }
    
    @Override
    public void onResponseError() {
        view.onNetworkTaskFinished();
    }
    
    @Override
    public void onResponseSuccess(List<PluginData.PluginItemData> pluginItemDatas) {
        LogHelper.debugWithTag("dynamic_fw", TAG,"onResponseSuccess()");
        view.updateView(pluginItemDatas);
        view.onNetworkTaskFinished();
    }
}
