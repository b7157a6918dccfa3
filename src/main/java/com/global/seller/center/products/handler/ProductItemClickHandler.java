/*
 * Handles a tap on a product item in a DX list by navigating to the item's action URL, taken from
 * the first event argument. When a third String argument is present, the second argument is parsed
 * into a ProductBean and the third is compared with two fixed tracking tags to send the matching
 * analytics event. For the first tag, products on the delete tab or the qc_lock sub-tab show a tip
 * toast instead of navigating.
 */
package com.global.seller.center.products.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products.beans.ProductBean;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import app.toast.ToastUtils2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import events.BaseEventHandler;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class ProductItemClickHandler extends BaseEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects,
                            DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, objects, dxRuntimeContext);
        if (objects != null && objects.length > 0) {
            onItemClick(dxEvent, objects, dxRuntimeContext);
        }
    }

    public void onItemClick(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext){
        // An empty or null URL ends the click with no navigation and no tracking.
        String actionUrl = (String)objects[0];
        if (!TextUtils.isEmpty(actionUrl)) {
            Context cxt = dxRuntimeContext.getContext();
            if (objects.length > 2 && objects[2] instanceof String) {
                // The product is parsed only when a third String argument exists, and it is read
                // only under the first tag.
                final ProductBean p = JSON.parseObject(objects[1] instanceof JSONObject ? ((JSONObject) objects[1]).toJSONString() : String.valueOf(objects[1]), ProductBean.class);
                if (TextUtils.equals("spm-click=a2o8i.products.item.click", (String)objects[2])) {
                    AnalyticsTracker.sendEvent("Page_products", "Page_products_click_edit");

                    // The delete tab is checked first, so a product that is also qc_lock still
                    // gets the deleted tip; in both cases navigation is skipped.
                    if (TextUtils.equals(p.tab, "delete") || TextUtils.equals(p.subTab, "qc_lock")) {
                        String deleteTip;
                        if (TextUtils.equals(p.tab, "delete")) {
                            deleteTip = cxt.getString(R.string.global_products_deletedproducttips);
                        } else {
                            deleteTip = cxt.getString(R.string.global_products_qclockedproducttips);
                        }

                        ToastUtils2.showLongFailToast(cxt, deleteTip);
                        return;
                    }

                } else if (TextUtils.equals("spm-click=a2o8i.products.item.ba.click", (String)objects[2])) {
                    AnalyticsTracker.sendEvent("Page_products", "Page_products_item_ba_click");
                }
            }
            // Reached in every other case, including items that carry no tag argument.
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(cxt, actionUrl);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] varList, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(varList, dxRuntimeContext);
    }
}
