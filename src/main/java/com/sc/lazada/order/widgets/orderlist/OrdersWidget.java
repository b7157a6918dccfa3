/*
 * Builds a nested group of child widgets from the "widgets" array inside this widget's own entity
 * model, within the dynamic widget framework. onCreateView inflates the root layout and creates a
 * private WidgetManager that maps type names to widget classes. bindData later reads the array as
 * a JSON string and copies the parent entity's data into each child entity. It then has the
 * manager build the child views and swaps them into the root FrameLayout. The first created child
 * is kept as the tabs widget so sendTabsData can forward a tab key to it. bindData depends on
 * widgetManager and rootView, and only onCreateView assigns them, so onCreateView must run first.
 */
package com.sc.lazada.order.widgets.orderlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.ExtendWidgetEntify;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import app.order.tabs.TabsWidget;
import order.sort.OrderSortWidget;

import java.util.List;
import java.util.Map;

public class OrdersWidget extends BaseWidget {

    public static final String TAG = OrdersWidget.class.getSimpleName();
    /**
     * Assigned only in onCreateView, so it is null before that, and a bindData call that finds
     * widget data would throw a NullPointerException.
     */
    public WidgetManager widgetManager;
    /**
     * Assigned from the first child the manager creates. It stays null until then, and
     * sendTabsData dereferences it without a check.
     */
    public TabsWidget tabsWidget;

    public OrdersWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "Orders", widgetClickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        super.bindData();

        String widgetDataString = getWidgetsString();
        if (!TextUtils.isEmpty(widgetDataString)) {
            // Each array element becomes one child entity, which the manager later turns into a
            // widget by its registered type name.
            List<ExtendWidgetEntify> entityList = JSON.parseArray(widgetDataString, ExtendWidgetEntify.class);

            // Runs before the widgets are created, so every child entity already carries the
            // parent's data when the manager builds it.
            appendEntityData(entityList);

            View view = widgetManager.createWidgetsWithListener(entityList, new IWidgetCreatedListener() {
                @Override
                public void onWidgetsCreated(List<IWidget> widgetList) {
                    if (widgetList != null && widgetList.size() > 0) {
                        // The cast assumes the first child in the list is a TabsWidget. A
                        // different first type throws ClassCastException here.
                        tabsWidget = (TabsWidget) widgetList.get(0);
                    }
                }
            });
            // When the manager returns no view, the root keeps whatever it showed before.
            if (view != null) {
                ((FrameLayout) rootView).removeAllViews();
                ((FrameLayout) rootView).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.orders_widget, null);
        widgetManager = new WidgetManager(context, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object obj, int eventType) {

            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {

            }
        });
        // These names are the type keys that child entities are matched against. Because "Orders"
        // maps to this class, a nested Orders entity builds another OrdersWidget with its own
        // manager.
        widgetManager.registerWidget("Orders", OrdersWidget.class);
        widgetManager.registerWidget("tabs", TabsWidget.class);
        widgetManager.registerWidget("sortList", OrderSortWidget.class);
        widgetManager.registerWidget("OrderList", OrderListWidget.class);
        widgetManager.registerWidget("OrderListItem", OrderListItemWidget.class);
        super.onCreateView(inflater, container);
        return rootView;
    }

    /**
     * 为每个子Widget Entity添加父WidgetEntity的数据
     */
    public final void appendEntityData(List<ExtendWidgetEntify> entityList) {
        // Parent data is available only when the entity is an ExtendWidgetEntify. In every other
        // case data stays null and the children are left unchanged.
        Map<String, Object> data = null;
        if (widgetEntity instanceof ExtendWidgetEntify) {
            data = ((ExtendWidgetEntify) widgetEntity).getAllData();
        } else {
            data = null;
        }
        if (entityList != null && data != null) {
            for (ExtendWidgetEntify entify : entityList) {
                entify.appendAllData(data);
            }
        }
    }

    /**
     * Reads the same "widgets" entry as getWidgetsString, but as a parsed JSONArray. Both casts
     * assume the model is a fastjson JSONObject, and both return null when the entity, its data or
     * its model is missing.
     */
    public final JSONArray getWidgetsArray() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            return ((JSONObject) widgetEntity.data.model).getJSONArray("widgets");
        }
        return null;
    }

    public final String getWidgetsString() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            return ((JSONObject) widgetEntity.data.model).getString("widgets");
        }
        return null;
    }

    /**
     * The data string is used as a tab key. Calling this before bindData has created the children
     * fails, because tabsWidget is still null.
     */
    public void sendTabsData(String data) {
        tabsWidget.selectTabByKey(data);
    }
}
