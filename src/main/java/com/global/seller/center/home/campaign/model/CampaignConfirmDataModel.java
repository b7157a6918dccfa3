/*
 * Sends two network requests for a free-shipping campaign scene: one fetches the confirmation data
 * and parses the response's model object into CampaignConfirmData, the other pushes a new budget.
 * Each request reports back through its own callback interface with a success flag and a message,
 * which is empty on success and the server's message on error. The budget update keeps its last
 * value and send time in static fields, so the repeat check spans every instance of this class.
 */
package com.global.seller.center.home.campaign.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.CampaignConfirmData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CampaignConfirmDataModel {

    public static final String API_CONFIRM_DATA_QUERY = "mtop.daraz.campaign.freeshipping.confirminfo.query";
    public static final String API_UPDATE_BUDGET = "mtop.daraz.campaign.freeshipping.budget.update";

    public void queryConfirmData(String sceneId, boolean isMandatory, ConfirmDataCallback callback) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        // The flag travels as the string "true" or "false", since every request argument is a
        // string.
        args.put("isMandatory", "" + isMandatory);

        NetUtil.requestMtop(API_CONFIRM_DATA_QUERY, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.obtainConfirmData(false, null, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // A success response with no model, or with an explicit JSON null there, is
                // reported as a failure with a fixed message rather than as empty data.
                if (data != null && !data.isNull("model")) {
                    JSONObject modelObject = data.optJSONObject("model");
                    CampaignConfirmData confirmData = JSON.parseObject(modelObject.toString(), CampaignConfirmData.class);
                    if (callback != null) {
                        callback.obtainConfirmData(true, confirmData, "");
                    }
                } else {
                    if (callback != null) {
                        callback.obtainConfirmData(false, null, "data is null");
                    }
                }
            }
        });
    }

    /**
     * Static, so two instances sending the same budget share one repeat window; the zero start
     * means the first call always passes the time test.
     */
    private static long lastUpdateBudgetTime = 0;
    private static String lastUpdateBudget = null;
    /**
     * Only a repeat of the budget last sent is dropped, and a dropped repeat also restarts the
     * window; a changed budget is always sent. Dropped calls never notify the listener.
     */
    public void updateBudget(String budget, String sceneId, UpdateBudgetListener listener) {
        // Drop a repeat of the same budget that comes within two seconds of the previous one
        if (TextUtils.equals(budget, lastUpdateBudget) && (System.currentTimeMillis() - lastUpdateBudgetTime) < 2 * 1000) {
            // Example: "100" is sent at 0 s, then repeated at 1.5 s and again at 3 s; both repeats
            // are dropped, because the second is measured from 1.5 s, not from 0 s.
            lastUpdateBudgetTime = System.currentTimeMillis();
            return;
        }
        lastUpdateBudgetTime = System.currentTimeMillis();
        lastUpdateBudget = budget;

        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("budget", budget);

        NetUtil.requestMtop(API_UPDATE_BUDGET, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateBudget(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateBudget(true, "");
                }
            }
        });
    }


    public interface UpdateBudgetListener {
        /**
         * needSave is true with an empty message on success, and false with the server's message
         * on error.
         */
        public void updateBudget(boolean needSave, String message);
    }

    public interface ConfirmDataCallback {
        public void obtainConfirmData(boolean needShow, CampaignConfirmData confirmData, String message);
    }
}
