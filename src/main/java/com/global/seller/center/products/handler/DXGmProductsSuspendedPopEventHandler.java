/*
 * Fetches a product's reject reasons from the repository and shows them in a
 * ProductSuspendedDialog. showSuspendedPop is the entry point both for this handler's DX event,
 * whose first argument is parsed into a ProductBean, and for the main action handler. It passes
 * the product's title, tab, id and subTab to showRejectReasons. When the context is an
 * AbsBaseActivity, a loading indicator is shown during the request and hidden in both callbacks.
 * The reasons are read from data.value.rejectReason; a missing level or an empty array ends
 * quietly, and an error shows a toast.
 */
package com.global.seller.center.products.handler;

import android.content.Context;
import android.text.TextUtils;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.beans.ProductBean;
import com.global.seller.center.products.widget.ProductSuspendedDialog;
import com.global.seller.center.products_v2.bean.RejectReason;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import product.ProductRepositoryImpl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DXGmProductsSuspendedPopEventHandler extends com.taobao.android.dinamicx.DXAbsEventHandler {

    /**
     * A null product does nothing: no loading indicator and no request.
     */
    public static void showSuspendedPop(ProductBean pd, Context av) {
        if (pd != null) {
            showRejectReasons(av, pd.title, pd.tab, pd.id, pd.subTab);
        }
    }

    public static void showRejectReasons(final Context cxt, final String productName, final String tab, final String productId, final String subTab) {
        if (cxt instanceof AbsBaseActivity) {
            AbsBaseActivity activity = (AbsBaseActivity) cxt;
            activity.showLazLoading();
        }
        ProductRepositoryImpl.getInstance().rejectReason(tab, productId, subTab, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                if (cxt instanceof AbsBaseActivity) {
                    AbsBaseActivity activity = (AbsBaseActivity) cxt;
                    activity.hideLazLoading();
                }
                // The failure toast starts with the generic failure text, and the server message
                // is appended after a space when present, so message X gives the failure text
                // followed by " X".
                String operationMsg = cxt.getString(R.string.global_products_operation_failed);
                if (!TextUtils.isEmpty(errorMsg)) {
                    operationMsg += " " + errorMsg;
                }
                ToastUtils2.showLongFailToast(cxt, operationMsg);
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                if (cxt instanceof AbsBaseActivity) {
                    AbsBaseActivity activity = (AbsBaseActivity) cxt;
                    activity.hideLazLoading();
                }

                // The opt getters return null instead of throwing, so each missing level simply
                // ends the callback without a dialog.
                JSONObject jsonObject = data.optJSONObject("data");
                if (null == jsonObject) {
                    return;
                }
                JSONObject valueObj = jsonObject.optJSONObject("value");
                if (null == valueObj) {
                    return;
                }
                JSONArray rejectReasonArray = valueObj.optJSONArray("rejectReason");
                if (null == rejectReasonArray || rejectReasonArray.length() == 0) {
                    return;
                }
                // The org.json array is turned into a string and parsed by fastjson into
                // RejectReason beans, and the resulting list is checked again before the dialog is
                // built.
                List<RejectReason> rejectReasonList = JSON.parseArray(rejectReasonArray.toString(), RejectReason.class);
                if (!rejectReasonList.isEmpty()) {
                    ProductSuspendedDialog dialog = new ProductSuspendedDialog(cxt, productName,
                            productId,
                            subTab,
                            rejectReasonList);
                    dialog.show();
                }
            }
        });
    }


    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects,
                            DXRuntimeContext dxRuntimeContext) {
        if (null == objects || objects.length <= 0) {
            return;
        }

        // The first argument may be a fastjson object or a JSON string; either way it is parsed
        // into a ProductBean, and a null result makes showSuspendedPop do nothing.
        ProductBean product = JSON.parseObject(objects[0] instanceof com.alibaba.fastjson.JSONObject ? ((com.alibaba.fastjson.JSONObject) objects[0]).toJSONString() : String.valueOf(objects[0]), ProductBean.class);
        showSuspendedPop(product, dxRuntimeContext.getContext());
    }

    @Override
    public void prepareBindEventWithArgs(Object[] varList, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(varList, dxRuntimeContext);
    }
}
