/*
 * Presents one order row by placing the dynamic template view built by the base widget inside a
 * native wrapper. Taps on the wrapper may announce the order on the local event bus. When the
 * entity's action is openNativePage and carries business data, the row posts event 25 with the
 * order id, reverse order id and whether the order type is a return, each read from the row's
 * model JSON. getTemplateInfo supplies a bundled template description when the entity brings none
 * with a name.
 */
package com.sc.lazada.order.widgets.orderlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.pelrito.DynamicXWidget;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;

public class OrderListItemWidget extends DynamicXWidget {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String tag = this.getClass().getSimpleName();

    public OrderListItemWidget(Context context, WidgetClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent, so layout params for the wrapper come from whoever adds it
        // later.
        View view = inflater.inflate(R.layout.order_list_item_widget, null);
        FrameLayout soltaTra = view.findViewById(R.id.dx_container);
        View parentView = super.onCreateView(inflater, parent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // the DynamicX view is wrapped in the item container layout
        soltaTra.addView(parentView, layoutParams);
        // The wrapper, not the template view, becomes rootView, so it is what this method returns
        // and what receives the tap listener.
        rootView = view;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while reading the action or posting the event is caught and logged,
                // so a bad model never makes a tap throw.
                try {
                    if (widgetEntity != null && widgetEntity.action != null) {
                        // Only openNativePage actions with non-null bizData trigger the report.
                        // This listener does nothing for other taps.
                        if (TextUtils.equals(widgetEntity.action.eventName, "openNativePage")) {
                            if (widgetEntity.action.bizData != null) {
                                reportReverseOrder();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogHelper.error("dynamic_fw", tag, e);
                }
            }
        });
        return rootView;
    }
    @Override
    public JSONObject getTemplateInfo() {
        // fall back to the bundled template when none is configured
        JSONObject r = super.getTemplateInfo();
        // A missing template, or one without a name, gets the fallback name, version and download
        // location. One with a name is returned unchanged even if other keys are absent.
        if (r == null || TextUtils.isEmpty(r.getString("name"))) {
            r = new JSONObject();
            r.put("name", "lazada_order_list_item");
            r.put("version", "8");
            r.put("androidUrl", "https://ossgw.alicdn.com/rapid-oss-bucket/publish/1557131329783/lazada_order_list_item.zip");
        }
        return r;
    }

    /**
     * Each value is read on its own, so a model missing one key still posts the event, with that
     * key null or false.
     */
    public final void reportReverseOrder() {
        JSONObject json = new JSONObject();
        json.put("isReverse", isReverseOrder());
        json.put("orderId", getOrderId());
        json.put("reverseOrderId", getReverseOrderId());
        LocalEventBus.getInstance().postEventWithJson(25, json);
    }

    public final String getReverseOrderId() {
        try {
            // A null entity, data or model, or a model that is not a fastjson JSONObject, throws
            // here; the exception is logged and null is returned.
            JSONObject json = (JSONObject) widgetEntity.data.model;
            String reverseOrderId = json.getString("reverseOrderId");
            return reverseOrderId;
        } catch (Exception e) {
            LogHelper.error(tag, e);
            return null;
        }
    }

    public final String getOrderId() {
        try {
            JSONObject json = (JSONObject) widgetEntity.data.model;
            String orderId = json.getString("orderId");
            return orderId;
        } catch (Exception e) {
            LogHelper.error(tag, e);
            return null;
        }
    }

    public final boolean isReverseOrder() {
        try {
            JSONObject json = (JSONObject) widgetEntity.data.model;
            String orderType = json.getString("orderType");
            // The match ignores case and accepts null: RETURN or return give true, while null or
            // any other type gives false.
            boolean isReverse = "RETURN".equalsIgnoreCase(orderType);
            return isReverse;
        } catch (Exception e) {
            LogHelper.error(tag, e);
            return false;
        }
    }
}
