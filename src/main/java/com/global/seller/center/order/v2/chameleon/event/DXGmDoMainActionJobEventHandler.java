/*
 * A main-action handler. It turns the first argument, a JSON object, into an OrderItem and passes
 * it to OrderV2CommonUtils.performPrimaryAction. Unlike the chat, copy and open-page handlers, it
 * does not call super.handleEvent, so no spm click tracking runs.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmDoMainActionJobEventHandler extends BaseDXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context hostContext = context.e();
        if (hostContext != null && args != null && args.length != 0) {
            // args[0] must be a JSONObject, or this cast throws.
            JSONObject arg0 = (JSONObject) args[0];
            OrderItem orderItem = JSON.parseObject(arg0.toJSONString(), OrderItem.class);
            OrderV2CommonUtils.performPrimaryAction(hostContext, orderItem, 0);

        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
