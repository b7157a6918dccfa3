/*
 * Fetches onboarding to-do data over mtop and returns each result through a small callback
 * interface. Each loader builds a parameter map and calls NetUtil.requestMtop. Its listener
 * reduces the response to a success flag, the server message and the "data" payload. A missing
 * payload, or one of the wrong JSON type, is reported as failure with null data. A null callback
 * is allowed; the result is then dropped.
 */
package com.global.seller.center.onboarding.todo;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuTodoManager {
    private static final String TODO_DETAIL_API = "mtop.daraz.merchant.onboard.mission.todo.detail";
    private static final String BANK_DETAIL_API = "mtop.daraz.merchant.onboard.mission.detail.banks";
    private static final String DMALL_FORM_API = "mtop.daraz.merchant.onboard.mission.apply.dmall.form";

    /**
     * Sends an empty parameter map. Success needs "data" to be a JSON array.
     */
    public static void loadBankDetail(final TodoBankCallback callback) {
        Map<String, String> params = new HashMap<>();
       NetUtil.requestMtop(BANK_DETAIL_API, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String ret, String retMsg, JSONObject data) {
                // optJSONArray returns null for any non-array value, so "data" holding an object
                // or a string also counts as failure. retMsg is still forwarded so the caller can
                // show the server's text.
                if (data == null || data.isNull("data") || data.optJSONArray("data") == null) {
                    if (callback != null) {
                        callback.bankDetail(false, retMsg, null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.bankDetail(true, retMsg, data.optJSONArray("data"));
                }
            }

            @Override
            public void onResponseError(String ret, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.bankDetail(false, retMsg, null);
                }
            }
        });
    }

    /**
     * Follows the same flow as loadBankDetail, but sends typeId as the only parameter and expects
     * "data" to be a JSON object.
     */
    public static void loadTodoDetail(String typeId, final TodoDetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", typeId);
       NetUtil.requestMtop(TODO_DETAIL_API, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String ret, String retMsg, JSONObject data) {
                if (data == null || data.isNull("data") || data.optJSONObject("data") == null) {
                    if (callback != null) {
                        callback.requestDetail(false, retMsg, null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.requestDetail(true, retMsg, data.optJSONObject("data"));
                }
            }

            @Override
            public void onResponseError(String ret, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.requestDetail(false, retMsg, null);
                }
            }
        });
    }

    /**
     * errMsg receives the server's message on both success and failure. data is non-null only when
     * isSuccess is true.
     */
    public interface TodoDetailCallback {
        void requestDetail(boolean isSuccess, String errMsg, JSONObject data);
    }

    public interface TodoBankCallback {
        void bankDetail(boolean isSuccess, String errMsg, JSONArray data);
    }

}
