/*
 * A chat handler. After the base tracking, it turns the third argument, a JSON object, into an
 * OrderItem and starts buyer contact through OrderV2CommonUtils.contactBuyer.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmChatEventHandler extends BaseDXEventHandler {


    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        super.handleEvent(event, args, context);
        Context hostContext = context.e();
        // Needs at least three arguments with a JSONObject in third place. Otherwise the event
        // only gives the base-class tracking.
        if (hostContext != null && args != null && args.length > 0 && args.length > 2 && args[2] instanceof JSONObject) {
            JSONObject arg2 = (JSONObject) args[2];
            // Goes through JSON text so that the loose object is bound to OrderItem's fields.
            OrderItem orderItem = JSON.parseObject(arg2.toJSONString(), OrderItem.class);
            OrderV2CommonUtils.contactBuyer(hostContext, orderItem, 0);
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
