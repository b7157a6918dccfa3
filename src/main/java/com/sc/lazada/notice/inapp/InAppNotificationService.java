/*
 * Turns an order push payload into an in-app dialog on the top activity. handleOrderNoticePayload
 * keeps only order_notice payloads with subCode order_new or order_cancel. fetchO2OOrderCount then
 * asks the server for order counts, and both of its response paths call showOrderNotice, which
 * picks localized texts by subcode and shows an InAppNotificationDialog. A server error or
 * unparsable data still produces a dialog, built from a default model.
 */
package com.sc.lazada.notice.inapp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.model.O2OOrderModel;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import org.json.JSONException;

public class InAppNotificationService {

    public static void showOrderNotice(O2OOrderModel model, String cSubCode, View.OnClickListener onClickListener) {
        showOrderDialog(model, cSubCode, onClickListener);
    }

    /**
     * True only when the payload has a label object whose o2o value is true; a null payload, a
     * missing label, or a missing or false o2o gives false.
     */
    public static boolean isO2OLabel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        JSONObject label = jsonObject.getJSONObject("label");
        if (label == null) {
            return false;
        }
        Boolean o2o = label.getBoolean("o2o");
        return o2o != null && o2o;
    }

    public static void showNotificationDialog(Activity activity, String title, String content, View.OnClickListener onClickListener) {
        InAppNotificationDialog dialog = new InAppNotificationDialog(activity);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        dialog.show();
    }

    public static void showOrderDialog(O2OOrderModel model, String cSubCode, View.OnClickListener onClickListener) {
        AppInterface appInterface = AppContext2.getAppInterface();
        if (appInterface == null) {
            return;
        }
        Activity topActivity = appInterface.getTopActivity();
        // No dialog is shown without a live top activity, because the dialog needs an Activity
        // context.
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        String title = null;
        String description = null;
        // Subcodes match ignoring case; order_new puts the model's toPack into its description,
        // while order_cancel uses fixed text and ignores the model.
        if ("order_new".equalsIgnoreCase(cSubCode)) {
            title = topActivity.getString(R.string.notice_new_order_title);
            description = topActivity.getString(R.string.notice_new_order_description, model.toPack);
        } else if ("order_cancel".equalsIgnoreCase(cSubCode)) {
            title = topActivity.getString(R.string.notice_cancel_order_title);
            description = topActivity.getString(R.string.notice_cancel_order_description);
        }
        // Any other subcode leaves both texts null, so nothing is shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            return;
        }
        showNotificationDialog(topActivity, title, description, onClickListener);
    }

    public static void handleOrderNoticePayload(JSONObject jsonObject, View.OnClickListener onClickListener) {
        String cCode = null;
        String cSubCode = null;
        // Any read failure, such as a null payload, leaves both codes null; the check below then
        // fails and the method returns quietly.
        try {
            cCode = jsonObject.getString("cCode");
            cSubCode = jsonObject.getString("subCode");
        } catch (Exception e) {
        }
        // Example: cCode ORDER_NOTICE with subCode order_cancel passes, since both compare
        // ignoring case; subCode order_update returns here.
        if (!"order_notice".equalsIgnoreCase(cCode) || !("order_new".equalsIgnoreCase(cSubCode) || "order_cancel".equalsIgnoreCase(cSubCode))) {
            return;
        }

        // show dialog
        fetchO2OOrderCount(cSubCode, onClickListener);
    }

    public static void fetchO2OOrderCount(String cSubCode, View.OnClickListener onClickListener) {
        NetUtil.postDefaultMap("mtop.lazada.merchant.o2o.order.count", null, new AbsMtopListener() {

            // Starts as an empty model so a dialog can still be shown when the request fails or
            // the reply cannot be parsed.
            public O2OOrderModel model = new O2OOrderModel();

            @Override
            public void onResponseError(String retCode, String retDesc, org.json.JSONObject jsonObject) {
                LogHelper.info("InAppNotificationService", "retCode:" + retCode
                        + ", retMsg:" + retDesc
                        + ", dataJson: " + jsonObject);
                // The error is logged, and the order notice is still shown using the default
                // model.
                showOrderNotice(model, cSubCode, onClickListener);
            }

            @Override
            public void onResponseSuccess(String retCode, String retDesc, org.json.JSONObject data) {
                try {
                    // Re-serializes the nested data object and parses it into the model with
                    // fastjson; on a JSONException the default model stays.
                    String modelString = data.getJSONObject("data").toString();
                    model = JSON.parseObject(modelString, O2OOrderModel.class);
                } catch (JSONException e) {
                }
                showOrderNotice(model, cSubCode, onClickListener);
            }
        });

    }

}
