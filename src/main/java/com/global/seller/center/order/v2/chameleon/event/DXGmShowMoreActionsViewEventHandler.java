/*
 * Opens the more-actions list for an order tapped in a DinamicX template, re-parsing the first
 * event argument into an OrderItem and handing it to OrderV2CommonUtils.showActionList.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Extends DXAbsEventHandler directly, unlike the other handlers in this package, which extend
 * BaseDXEventHandler.
 */
public class DXGmShowMoreActionsViewEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context mContext = context.getContext();
        if (mContext != null && args != null && args.length != 0) {
            JSONObject jsonObject = (JSONObject) args[0];
            // The parsed item is passed on as returned, with 0 as the last argument.
            OrderItem orderItem = JSON.parseObject(jsonObject.toJSONString(), OrderItem.class);
            OrderV2CommonUtils.showActionList(mContext, orderItem, 0);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
