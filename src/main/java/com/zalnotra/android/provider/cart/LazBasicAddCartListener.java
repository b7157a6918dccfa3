/*
 * Base callback for add-to-cart requests that reports each outcome to the monitoring alarm under
 * module "laz_cart" and point "AddToCart", tagged with the current country. On a business response
 * it first broadcasts the returned cart count and a refresh-on-return signal. It then records
 * success or a "ServerBizError" failure depending on the "success" flag. On a transport error it
 * may clear the account session before recording the failure, and subclasses extend either path by
 * calling super first.
 */
package com.zalnotra.android.provider.cart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public abstract class LazBasicAddCartListener extends LazAbsRemoteListener {

    /**
     * Builds "AddToCart:::code,message" and substitutes a placeholder for each empty part, e.g.
     * code "E1" with a null message gives "AddToCart:::E1,UnknownErrorMessage".
     */
    private String formatErrorMsg(String errorCode, String errorMsg) {
        return String.format(
                "%s:::%s,%s",
                "AddToCart",
                TextUtils.isEmpty(errorCode) ? "UnknownErrorCode" : errorCode,
                TextUtils.isEmpty(errorMsg) ? "UnknownErrorMessage" : errorMsg);
    }

    /**
     * Returns false for a null object, an empty or absent key, or any conversion exception, so a
     * malformed "success" value is reported as a failure instead of crashing the callback.
     */
    private boolean getBooleanValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.containsKey(key)) return false;

        try {
            return jsonObject.getBooleanValue(key);
        } catch (Throwable e) {}

        return false;
    }

    /**
     * Any exception in the lookup chain yields "Unknown", so building the monitor dimension cannot
     * throw.
     */
    private String getCurrentCountry() {
        try {
            return I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
        } catch (Throwable e) {
            return "Unknown";
        }
    }

    /**
     * Uses the same guards as getBooleanValue with 0 as the fallback; a present key holding null
     * makes the unboxing throw, which is caught and gives 0.
     */
    private int getIntValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.containsKey(key)) return 0;

        try {
            return jsonObject.getInteger(key);
        } catch (Throwable e) {}

        return 0;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retType) {
        // When ErrorConstant.m accepts retType, the shared account state is cleaned before the
        // failure is reported.
        if (ErrorConstant.m(retType)) {
            LazAccountProvider.getInstance().clean();
        }

        new StringBuilder().append("BasicAddCartListener ~ Response Error:").append(retType);
        // retType serves as both the failure code dimension and the code inside the message;
        // mtopResponse must be non-null here because getRetMsg is called on it.
        AppMonitor.Alarm.commitFail(
                "laz_cart",
                "AddToCart",
                getCurrentCountry(),
                retType,
                formatErrorMsg(retType, mtopResponse.getRetMsg()));
    }

    @Override
    public void onResultSuccess(JSONObject responseData) {
        // A missing or unreadable cartNum becomes 0, and that 0 is still stored and broadcast
        // below.
        int cartNum = getIntValue(responseData, "cartNum");

        LazCartProviderUtils.notifyCartCountChanged(cartNum);
        LazCartProviderUtils.notifyCartForceRefreshWhenReturn(null);

        // The two broadcasts above fire even when "success" is false; only the monitor result
        // depends on this flag.
        if (getBooleanValue(responseData, "success")) {
            AppMonitor.Alarm.commitSuccess("laz_cart", "AddToCart", getCurrentCountry());
        } else {
            String msgInfo = "";
            // msgInfo stays empty when absent, and formatErrorMsg then turns it into
            // "UnknownErrorMessage".
            if (responseData != null && responseData.containsKey("msgInfo")) {
                msgInfo = responseData.getString("msgInfo");
            }

            AppMonitor.Alarm.commitFail(
                    "laz_cart",
                    "AddToCart",
                    getCurrentCountry(),
                    "ServerBizError",
                    formatErrorMsg("ServerBizError", msgInfo));
        }
    }

}
