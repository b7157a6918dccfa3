/*
 * Thin presenter that forwards loading and API configuration straight to its ApiModel, which must
 * be assigned to model before loadData or the setters are used. Only getApiCacheKey tolerates a
 * missing model, and then it returns null.
 */
package com.global.seller.center.business.dynamic.framework.base;

import com.global.seller.center.middleware.log.LogHelper;

public class ApiPresenter implements IPresenter {

    public static final String LOG_TAG = "c";

    public ApiModel model;

    @Override
    public void loadData(boolean isRefresh) {
        LogHelper.debugWithTag("dynamic_fw", LOG_TAG, "loadData()");
        model.loadData(isRefresh);
    }

    @Override
    public void setMtopParams(String params) {
        model.setMtopParams(params);
    }

    @Override
    public void setMtopApi(String api) {
        model.setMtopApi(api);
    }

    @Override
    public String getApiCacheKey() {
        if (null != model) {
            return model.buildUrl();
        }
        return null;
    }

}
