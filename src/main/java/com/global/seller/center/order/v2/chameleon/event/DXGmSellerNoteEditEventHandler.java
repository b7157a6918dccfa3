/*
 * Opens the seller note editor from a DinamicX tap. After logging the click, it re-parses the
 * first event argument into an OrderItem and, when that item has an order number, shows
 * SellerNoteDialog seeded with that number and the current seller note.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.order.v2.OrderDetailActivity;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.dialog.SellerNoteDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import tracking.AnalyticsTracker;

public class DXGmSellerNoteEditEventHandler extends BaseDXEventHandler {

    /**
     * The event name ends in _click_edit_node and goes under the detail page name only when the
     * context is OrderDetailActivity.
     */
    private void clickEvent(Context context) {
        String pageName = "Page_order_list_new";
        if (context instanceof OrderDetailActivity) {
            pageName = "Page_order_detail_new";
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName+"_click_edit_node", null);
    }

    private void showDialog(Context context, OrderItem orderItem) {
        String orderId = orderItem.getOrderNumber();
        String sellerNote = orderItem.getSellerNote();
        SellerNoteDialog dialog = new SellerNoteDialog(context, orderId, sellerNote);
        dialog.show();
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        super.handleEvent(event, args, context);
        Context mContext = context.getContext();
        if (mContext != null && args != null && args.length > 0) {
            // The click is logged before parsing, so it is recorded even when no dialog follows.
            clickEvent(mContext);
            JSONObject jsonObject = (JSONObject) args[0];
            OrderItem orderItem = JSON.parseObject(jsonObject.toJSONString(), OrderItem.class);
            // A failed parse or a missing or empty order number ends the tap without a dialog.
            if (orderItem == null || TextUtils.isEmpty(orderItem.getOrderNumber())) {
                return;
            }
            showDialog(mContext, orderItem);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
