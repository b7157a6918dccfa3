/*
 * Builds the request for the confirmed action from the screen's state and posts it. The activity
 * supplies the order, the chosen items and, for a cancel, the reason, and it gets back either a
 * finish on success or an error message.
 */
package com.sc.lazada.order.detail.rts;

import android.app.Activity;
import android.text.TextUtils;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the step the seller confirms on the ready-to-ship screen (ready to ship, cancel, tracking
 * number, delivered, delivery failed) for the items chosen there; on success the screen closes
 * with RESULT_OK so the order detail reloads.
 */
public class OrderDetaiRtslPresenter {

    public final OrderDetailRtsActivity activity;

    public OrderDetaiRtslPresenter(OrderDetailRtsActivity activity) {
        this.activity = activity;
    }

    public void handleAction(OrderDetailModel.Actions actions) {
        // A null or empty action sends nothing and shows no progress.
        if (actions == null || TextUtils.isEmpty(actions.action)) {
            return;
        }
        List<String> itemIds = activity.getSelectedItemIds();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", activity.orderId);
        // An empty tab key is sent as "all".
        params.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        params.put("action", actions.action);
        // Chosen item ids are joined by commas, so 11 and 12 give "11,12"; no choice gives an
        // empty string.
        params.put("orderItemIds", TextUtils.join(",", itemIds));
        // Only a cancel carries the reason, and it carries the detail only when the description
        // box exists.
        if (activity.isCancelAction()) {
            params.put("reasonId", activity.cancelReasonId);
            if (activity.descriptionEdit != null) {
                params.put("reasonDetail", activity.descriptionEdit.getText().toString());
            }
        }
        activity.showProgress();
        // The API name ends with the action, so an action "cancel" posts to
        // mtop.lazada.lsms.order.cancel.
        NetUtil.postDefaultMap("mtop.lazada.lsms.order." + actions.action, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                activity.hideProgress();
                activity.toastSuccess();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                activity.onLoadDataError(retMsg);
            }
        });
    }
}
