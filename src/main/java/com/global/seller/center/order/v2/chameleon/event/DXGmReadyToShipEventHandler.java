/*
 * Handles a ready-to-ship tap from a DinamicX template. The first event argument is re-parsed into
 * a Package, turned into a one-entry request with the order number, package id and order item ids,
 * and submitted through OrderReadyToShip without a result callback.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.action.rts.OrderReadyToShip;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmReadyToShipEventHandler extends BaseDXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        super.handleEvent(event, args, context);
        Context mContext = context.getContext();
        if (mContext != null && args.length >= 1) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) args[0];
            // The template's raw JSON object is round-tripped through a JSON string to get a typed
            // Package.
            Package aPackage = JSON.parseObject(jsonObject.toJSONString(), Package.class);
            if (aPackage == null) {
                return;
            }
            JSONArray orderParams = new JSONArray();
            // With no skus the request still goes out, carrying an empty orderItemIds array.
            if (aPackage.getSkus() != null) {
                orderParams.addAll(OrderV2CommonUtils.collectOrderItemIds(aPackage.getSkus()));
            }

            JSONObject readyToShipParams = new JSONObject();
            readyToShipParams.put("orderId", aPackage.getOrderNumber());
            readyToShipParams.put("packageId", aPackage.getPackageId());
            readyToShipParams.put("orderItemIds", orderParams);

            // The action takes a list of package entries, and this tap sends exactly one.
            JSONArray array = new JSONArray();
            array.add(readyToShipParams);
            OrderReadyToShip.readyToShipWithoutCallback(mContext, array, false);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

}
