package com.global.seller.center.business.dynamic.framework.base;

/**
 * A widget's presenter: takes the mtop api and params from the widget entity and loads through its
 * model.
 */
public interface IPresenter {
    void loadData(boolean isRefresh);

    void setMtopParams(String params);

    void setMtopApi(String api);

    /** The key the widget's cached answer is stored under, or null. */
    String getApiCacheKey();
}
