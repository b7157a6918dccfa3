/*
 * Shows the special service dialog for an order tapped in a DinamicX template. The first event
 * argument is re-parsed into an OrderItem, and the skus of its first package that carry gift
 * wrapping or personalization are listed in SpecialServiceDialog.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.dialog.SpecialServiceDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

public class DXGmShowSpecialServiceEventHandler extends BaseDXEventHandler {


    /**
     * Only the first package is inspected. Nothing is shown when there is no package or the
     * first package has no skus.
     */
    private void showSpecialServiceDialog(Context context, OrderItem orderItem) {
        List<Sku> skus = new ArrayList<>();
        if (orderItem.getPackages() == null || orderItem.getPackages().isEmpty()
                || orderItem.getPackages().get(0).getSkus() == null) {
            return;
        }
        // A sku is kept when either field is non-empty; for example, three skus of which one has
        // gift wrapping yield a one-item list.
        for (Sku sku : orderItem.getPackages().get(0).getSkus()) {
            if (!TextUtils.isEmpty(sku.getGiftWrapping()) || !TextUtils.isEmpty(sku.getPersonalization())) {
                skus.add(sku);
            }
        }
        // An empty list means no dialog, so a tap on an order without these services does nothing.
        if (!skus.isEmpty()) {
            SpecialServiceDialog dialog = new SpecialServiceDialog(context, skus);
            dialog.show();
        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        Context mContext = context.getContext();
        if (mContext != null && args != null && args.length != 0) {
            JSONObject jsonObject = (JSONObject) args[0];
            OrderItem orderItem = JSON.parseObject(jsonObject.toJSONString(), OrderItem.class);
            // The order item is used as parsed, and the guards inside showSpecialServiceDialog
            // cover only its packages and skus.
            showSpecialServiceDialog(mContext, orderItem);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
