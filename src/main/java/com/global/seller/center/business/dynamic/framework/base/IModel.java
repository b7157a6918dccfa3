package com.global.seller.center.business.dynamic.framework.base;

/**
 * A widget's data source: the mtop api and params it requests, and the load itself.
 */
public interface IModel {
    void loadData(boolean isRefresh);

    void setMtopParams(String params);

    void setMtopApi(String api);
}
