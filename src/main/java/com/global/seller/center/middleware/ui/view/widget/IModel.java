package com.global.seller.center.middleware.ui.view.widget;

/**
 * A data source behind a widget: takes its mtop api and params, then loads.
 */
public interface IModel {

    void setMtopApi(String api);

    void setMtopParams(String params);

    void loadData(boolean refresh);
}
