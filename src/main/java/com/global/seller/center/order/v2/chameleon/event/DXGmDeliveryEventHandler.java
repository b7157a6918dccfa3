/*
 * A delivery handler. It turns the first argument, a JSON object, into a Package and opens
 * SofDialog for it only when the package has at least one SKU. It extends DXAbsEventHandler
 * directly, so no spm click tracking runs.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.SofDialog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmDeliveryEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context hostContext = context.e();
        if (hostContext != null && args.length > 0) {
            // The first argument must be a JSONObject; otherwise this cast throws, and nothing in
            // the method catches it.
            JSONObject smdObject = (JSONObject) args[0];
            Package smdPackage = JSON.parseObject(smdObject.toJSONString(), Package.class);
            if (smdPackage != null && smdPackage.getSkus() != null && !smdPackage.getSkus().isEmpty()) {
                SofDialog.newInstance(hostContext, true, smdPackage);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
