/*
 * Marks orders ready to ship, optionally after a confirmation dialog, and reports the outcome
 * through toasts, dialogs, analytics events and a local bus event. trackAndReadyToShip logs the
 * click and then calls confirmReadyToShip. That shows a remind dialog unless the user turned it
 * off; the request is sent either at once or when the dialog is confirmed. sendReadyToShipRequest
 * trims each order to its ids, calls OrderApi.markReadyToShip and tells the optional ICallback how
 * it went. Per-user preferences hold the remind choice and whether the success dialog was already
 * shown.
 */
package com.global.seller.center.order.v2.action.rts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.xpopup.interfaces.OnConfirmListener;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;

public class OrderReadyToShip {

    /**
     * Entry point used when the dialog is confirmed; it skips the dialog check.
     */
    public static void readyToShip(Context context, JSONArray orderArray, boolean isBatch, ICallback callback) {
        sendReadyToShipRequest(context, orderArray, isBatch, callback);
    }

    /**
     * Each order is cut down to its orderId and orderItemIds; other fields, such as packageId, are
     * read again only for the success tracking. An empty orderArray still sends a request with an
     * empty list and a size of "0".
     */
    public static void sendReadyToShipRequest(Context context, JSONArray orderArray, boolean isBatch, ICallback callback) {
        final JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < orderArray.size(); i++) {

            JSONObject order = orderArray.getJSONObject(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", order.get("orderId"));
            jsonObject.put("orderItemIds", order.get("orderItemIds"));
            jsonArray.add(jsonObject);

        }

        if (callback != null) {
            callback.onStart();
        }

        // utMap is shared by the request, success and failure events; the error path adds retCode
        // and retMsg to this same map.
        final Map<String, String> utMap = new HashMap<>();
        utMap.put("size", String.valueOf(orderArray.size()));

        String eventKey = isBatch ? "_batch_ready_to_ship_request" : "_ready_to_ship_request";
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + eventKey, utMap);
        OrderApi.markReadyToShip(jsonArray, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String s1, org.json.JSONObject jsonObject) {
                JSONObject jsonObj = JSON.parseObject(jsonObject.toString());
                JSONObject data = jsonObj.getJSONObject("data");
                // A response without data.data entries calls onFail and returns.
                JSONArray resultArray = data == null ? null : data.getJSONArray("data");
                if(resultArray == null || resultArray.size() == 0) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess();
                }

                // The callback already got onSuccess, so a null first entry only skips the
                // message, tracking and bus event.
                JSONObject textObj = resultArray.getJSONObject(0);
                if(textObj == null){
                    return;
                }
                String ret = textObj.getString("content");
                // A per-user flag, defaulting to true, decides whether the server content appears
                // in a dialog. The flag is stored false right after that dialog shows, so later
                // successes for the same user get a toast instead.
                boolean isShowDialog = UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).getBoolean("", true);

                if (isShowDialog) {
                    new DialogImp.Builder().setContent(ret)
                            .setConfirmButton(context.getString(R.string.lazada_login_ok), null)
                            .create(context)
                            .show();

                    UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).putBoolean("", false);
                } else {
                    ToastUtils2.showLongSuccessToast(context, context.getResources().getString(R.string.laz_profile_operation_succ));
                }

                // Logs one ShipFinish event for each order in the original array, using its
                // orderId and packageId.
                for (int i = 0; i < orderArray.size(); i++) {
                    JSONObject order = orderArray.getJSONObject(i);
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("orderid", order.getString("orderId"));
                    trackMap.put("packageid", order.getString("packageId"));
                    OrderActionFactory.logPageEvent("ShipFinish", trackMap);
                }

                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + eventKey + "_succ", utMap);

                // Sends local event 33 so that listeners on the event bus can react after a
                // successful request.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
            }

            @Override
            public void onResponseError(String api, String s1, org.json.JSONObject jsonObject) {
                if (callback != null) {
                    callback.onFail();
                }

                if(jsonObject == null){
                    ToastUtils2.showLongPostToastText(context,  context.getString(R.string.lazada_global_network_error_title));
                    return;
                }

                String errorMessage = jsonObject.optString("errorMessage");

                // Falls back to errorCode when errorMessage is empty. If both are empty, nothing
                // is shown or tracked beyond the onFail call.
                if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = jsonObject.optString("errorCode");
                }

                if(TextUtils.isEmpty(errorMessage)){
                    return;
                }

                ToastUtils2.showLongPostToastText(context, errorMessage);
                // retCode is filled with the API name, not a server code.
                utMap.put("retCode", api);
                utMap.put("retMsg", errorMessage);
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + eventKey + "_fail", utMap);
            }
        });

    }

    public static void readyToShipWithoutCallback(Context context, JSONArray orderArray, boolean isBatch) {
        trackAndReadyToShip(context, orderArray, isBatch, null);
    }

    /**
     * Logs the ReadyToShip page event before any dialog, so it is recorded even if the user then
     * cancels.
     */
    public static void trackAndReadyToShip(Context context, JSONArray orderArray, boolean isBatch, ICallback callback) {
        OrderActionFactory.logPageEvent("ReadyToShip",null);
        confirmReadyToShip(context, orderArray, isBatch, callback);
    }

    /**
     * The context must be an Activity, because it is cast for the dialog. When the dialog is
     * shown, nothing is sent until confirm, and cancel sends nothing and calls no callback.
     */
    public static void confirmReadyToShip(Context context, JSONArray orderArray, boolean isBatch, ICallback callback) {
        String remindKey = "key_order_readytoship_remind";
        boolean needShowRemindTips = showRemindDialog((Activity) context, remindKey, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                readyToShip(context, orderArray, isBatch, callback);
            }
        }, context.getResources().getString(R.string.order_readytoship_title),
                context.getResources().getString(R.string.order_readytoship_content)
                , context.getResources().getString(R.string.order_dont_show_next)
                , context.getResources().getString(R.string.order_ok_btn)
                , context.getResources().getString(R.string.order_cancel_btn));
        if (!needShowRemindTips) {
            sendReadyToShipRequest(context, orderArray, isBatch, callback);
        }
    }

    /**
     * Returns false when the user's remindKey flag is set, meaning the dialog is suppressed and
     * the caller should act at once. Otherwise it shows the dialog and returns true, and the
     * listener runs only on confirm.
     */
    public static boolean showRemindDialog(Activity activity, final String remindKey, final OnConfirmListener listener,
                                           String title, String content, String checkboxName, String confirmName,
                                           String cancelName) {
        boolean result = false;
        // the user chose not to be reminded again
        if (UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).getBoolean(remindKey, false)) {
            return result;
        }

        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(title);
        builder.setContent(content);
        builder.setCancelButton(cancelName, dialogListener);
        builder.setConfirmButton(confirmName, dialogListener);
        // The choice is saved each time the box is toggled, even if the dialog is then cancelled.
        builder.setCheckBox(checkboxName, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).putBoolean(remindKey, isChecked);
            }
        });

        DialogImp dialog = builder.create(activity);

        dialog.setCheckBoxBackground(R.drawable.selector_check_box_circle);

        dialog.show();

        result = true;

        return result;
    }

    /**
     * For each response, onStart comes first, and then either onSuccess or onFail is called once.
     */
    public interface ICallback {
        void onStart();

        void onSuccess();

        void onFail();
    }
}
