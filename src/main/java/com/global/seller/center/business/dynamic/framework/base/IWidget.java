/*
 * Contract between the dynamic framework and each widget: view creation and data binding, checks
 * on whether inline data or an API is present, API and listener setters, parent and page
 * identifiers, and lifecycle callbacks that mirror an Android component's.
 */
package com.global.seller.center.business.dynamic.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;

public interface IWidget {

    void bindData();

    View getRootView();

    String getWidgetName();

    View onCreateView(LayoutInflater inflater, ViewGroup container);

    boolean loadData(boolean isRefresh);

    boolean hasData();

    boolean hasMtopApi();

    boolean hasMtopParams();

    void setApi(WidgetEntity.Data.Api api);

    void setNetworkTaskListener(NetworkTaskListener listener);

    void setWidgetEntity(WidgetEntity widgetEntity);

    String getUTPageName();

    void setWidgetParentId(String parentId);

    String getWidgetParentId();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
