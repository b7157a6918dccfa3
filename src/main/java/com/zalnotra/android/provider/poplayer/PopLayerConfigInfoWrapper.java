/*
 * Reads a pop-layer response held as a JSON object, pulling its "data" object out once in the
 * constructor. Every query is answered from it or from its "actionInfo", "poplayerConfig",
 * "voucherList" and "utTracking" children. The safe helpers swallow lookup exceptions, so a
 * missing or malformed field yields null or false instead of throwing. isValid combines the
 * success flag, the should-pop flag and voucher checks into one yes/no answer.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PopLayerConfigInfoWrapper {
    @NonNull
    private final JSONObject mResponseJSON;
    @Nullable
    private final JSONObject mDataObject;

    /**
     * If "data" is absent or cannot be read as an object, mDataObject stays null, and every
     * accessor then falls back to null or false.
     */
    public PopLayerConfigInfoWrapper(@NonNull JSONObject responseJSON) {
        mResponseJSON = responseJSON;
        JSONObject dataObject = null;
        try {
            dataObject = mResponseJSON.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataObject = dataObject;
    }

    @Nullable
    private String getDataString(String key) {
        if (mDataObject == null) {
            return null;
        }
        return mDataObject.getString(key);
    }

    /**
     * Any exception while converting the value becomes false, so a malformed flag counts the same
     * as a missing one.
     */
    private boolean safeGetBoolean(@NonNull JSONObject object, @NonNull String key) {
        try {
            return object.getBooleanValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Yields element 0 of the array; a missing key gives null. An empty array makes the index
     * lookup throw, which is caught, so that also gives null.
     */
    @Nullable
    private JSONObject safeGetFirstObject(String key) {
        if (mDataObject == null) {
            return null;
        }
        try {
            JSONArray array = mDataObject.getJSONArray(key);
            return array == null ? null : array.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private JSONObject safeGetObject(String key) {
        if (mDataObject == null) {
            return null;
        }
        try {
            return mDataObject.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addUTTracking(Map<String, String> out) {
        JSONObject utTracking = safeGetObject("utTracking");
        if (utTracking == null) {
            return;
        }
        // Each non-null value is stored as its toString form, overwriting any entry in out with
        // the same key; null values are skipped.
        for (Map.Entry<String, Object> entry : utTracking.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            out.put(entry.getKey(), value.toString());
        }
    }

    /**
     * Returns a JSON array string with one tracking object per non-null voucher, or null for no
     * data, no list, an empty list or any exception. Example: voucher {voucherId "v1", status "1",
     * discountType "2", discountValue "10", benefitId "b1"} with data planId "p9" gives
     * promotion_id v1, promotion_status 1, percent_amount 10, offer_benefit_id b1, plan_id p9.
     */
    @Nullable
    public String getBenefitTrackInfo() {
        if (mDataObject == null) {
            return null;
        }
        try {
            JSONArray array = mDataObject.getJSONArray("voucherList");
            if (array == null || array.isEmpty()) {
                return null;
            }
            JSONArray benefitTracking = new JSONArray();
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                JSONObject trackItem = new JSONObject();
                trackItem.put("promotion_id", item.getString("voucherId"));
                // Any status other than the string "1", including a missing one, is reported as
                // "0".
                trackItem.put("promotion_status", "1".equals(item.getString("status")) ? "1" : "0");
                // Only discountType "2" files the value under percent_amount; any other type, or
                // none, uses promotion_amount.
                trackItem.put(
                        "2".equals(item.getString("discountType")) ? "percent_amount" : "promotion_amount",
                        item.getString("discountValue")
                );
                trackItem.put("offer_benefit_id", item.getString("benefitId"));
                // The same data-level planId goes on every item and is left out when empty or
                // missing.
                String planId = getDataString("planId");
                if (!TextUtils.isEmpty(planId)) {
                    trackItem.put("plan_id", planId);
                }
                benefitTracking.add(trackItem);
            }
            return benefitTracking.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public String getErrorCode() {
        return getDataString("errorCode");
    }

    @Nullable
    public String getErrorMessage() {
        return getDataString("errorMessage");
    }

    @Nullable
    public String getFirstVoucherId() {
        JSONObject voucher = safeGetFirstObject("voucherList");
        if (voucher != null) {
            return voucher.getString("voucherId");
        }
        return null;
    }

    @Nullable
    public String getIndexID() {
        JSONObject config = getPopLayerConfig();
        if (config != null) {
            return config.getString("indexID");
        }
        return null;
    }

    @Nullable
    public String getMinimizedTag() {
        JSONObject actionInfo = safeGetObject("actionInfo");
        if (actionInfo != null) {
            return actionInfo.getString("isMinimized");
        }
        return null;
    }

    @Nullable
    public JSONObject getPopLayerConfig() {
        return safeGetObject("poplayerConfig");
    }

    @Nullable
    public String getRenderType() {
        JSONObject actionInfo = safeGetObject("actionInfo");
        if (actionInfo == null) {
            return null;
        }
        return actionInfo.getString("renderType");
    }

    @NonNull
    public JSONObject getResponseJSON() {
        return mResponseJSON;
    }

    @Nullable
    public String getStrategyActionFrequencyEventInfo() {
        return getDataString("strategyActionFrequencyEventInfo");
    }

    @Nullable
    public String getTemplateUrl() {
        JSONObject actionInfo = safeGetObject("actionInfo");
        if (actionInfo == null) {
            return null;
        }
        return actionInfo.getString("templateUrl");
    }

    public boolean isBizSuccess() {
        if (mDataObject == null) {
            return false;
        }
        return safeGetBoolean(mDataObject, "bizSuccess");
    }

    /**
     * Checks run in order, and the first failure returns false: data present, bizSuccess true,
     * actionInfo present, poplayerShouldPop true.
     */
    public boolean isValid() {
        if (mDataObject == null) {
            return false;
        }
        if (!safeGetBoolean(mDataObject, "bizSuccess")) {
            return false;
        }
        JSONObject actionInfo = safeGetObject("actionInfo");
        if (actionInfo == null) {
            return false;
        }
        if (!safeGetBoolean(actionInfo, "poplayerShouldPop")) {
            return false;
        }
        // Voucher checks apply only when currentCollected is exactly the string "false"; any other
        // value, or none, returns true. Otherwise the first voucher must exist, have a non-empty
        // discountValueText and have status "1".
        if ("false".equals(mDataObject.getString("currentCollected"))) {
            JSONObject voucher = safeGetFirstObject("voucherList");
            if (voucher == null) {
                return false;
            }
            if (TextUtils.isEmpty(voucher.getString("discountValueText"))) {
                return false;
            }
            if (!TextUtils.equals("1", voucher.getString("status"))) {
                return false;
            }
        }
        return true;
    }

    public boolean needCallbackOnExposure() {
        if (mDataObject == null) {
            return false;
        }
        return safeGetBoolean(mDataObject, "needCallBack");
    }

    public boolean needPreInitPopLayer() {
        JSONObject actionInfo = safeGetObject("actionInfo");
        if (actionInfo == null) {
            return false;
        }
        return safeGetBoolean(actionInfo, "needPreInitPopLayer");
    }
}
