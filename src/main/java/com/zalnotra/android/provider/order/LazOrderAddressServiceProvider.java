/*
 * Calls the two order change-address APIs and parses the in-app link that opens the change-address
 * flow. Both API methods build a request from the order and address ids, mark it session-sensitive
 * and start it asynchronously. Each reports back through OnChangeAddressCallback with a
 * ChangeAddressData, or with the server's message on error. parseUriParams reads the link's query
 * parameters into a ChangeAddressParamsData and URL-decodes the ones that hold a page address or
 * JSON.
 */
package com.zalnotra.android.provider.order;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.utils.NavUtils;

import mtopsdk.mtop.domain.MtopResponse;

public class LazOrderAddressServiceProvider {
    /**
     * Only one method runs per request. Neither runs when the response is null on error or the
     * data is null on success.
     */
    public interface OnChangeAddressCallback{
        void onSuccess(ChangeAddressData data);
        void onFailed(String retMsg, String msg);
    }


    /**
     * The callback is used without a null check, so it must not be null. Pass the OTP block only
     * for a request that answers an OTP challenge; otherwise pass null and the key is left out.
     */
    public static void confirmChangeAddress(String tradeOrderId, String addressId, ChangeAddressData.OtpPopInfoBean otpPopInfoBean, OnChangeAddressCallback callback){
        LazMtopRequest request = new LazMtopRequest("mtop.global.om.order.confirmChangeAddress.cutover", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeOrderId", tradeOrderId);
        jsonObject.put("addressId", addressId);
        if (otpPopInfoBean != null) {
            // The OTP block is sent as a JSON string inside the parameters, not as a nested
            // object.
            jsonObject.put("otpPopInfo", JSON.toJSONString(otpPopInfoBean));
        }
        request.setRequestParams(jsonObject);
        request.sessionSensitive = true;
        LazAbsRemoteListener wrapperListener = new LazAbsRemoteListener() {

            @Override
            public void onResultError(MtopResponse mtopResponse, String systemMsg) {
                // A null response gives no callback, so the caller receives nothing for that
                // request.
                if (mtopResponse != null) {
                    callback.onFailed(mtopResponse.getRetMsg(), systemMsg);
                }
            }

            @Override
            public void onResultSuccess(JSONObject data) {
                if (data != null) {
                    ChangeAddressData changeAddressData = new ChangeAddressData(data);
                    callback.onSuccess(changeAddressData);
                }
            }

        };
        new LazMtopClient(request, wrapperListener).startRequest();
    }

    /**
     * Returns an empty string when decoding throws.
     */
    private static String getDecodeUrl(String url) {
        try {
            return NavUtils.utf8Decode(url);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same request flow and callback rules as confirmChangeAddress, against the query API and
     * without OTP data.
     */
    public static void queryChangeAddress(String tradeOrderId, String addressId, OnChangeAddressCallback callback){
        LazMtopRequest request = new LazMtopRequest("mtop.global.om.order.queryChangeAddress.cutover", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tradeOrderId", tradeOrderId);
        jsonObject.put("addressId", addressId);
        request.setRequestParams(jsonObject);
        request.sessionSensitive = true;
        LazAbsRemoteListener wrapperListener = new LazAbsRemoteListener() {

            @Override
            public void onResultError(MtopResponse mtopResponse, String systemMsg) {
                if (mtopResponse != null) {
                    callback.onFailed(mtopResponse.getRetMsg(), systemMsg);
                }
            }

            @Override
            public void onResultSuccess(JSONObject data) {
                if (data != null) {
                    ChangeAddressData changeAddressData = new ChangeAddressData(data);
                    callback.onSuccess(changeAddressData);
                }
            }

        };
        new LazMtopClient(request, wrapperListener).startRequest();
    }

    /**
     * Returns null unless "source" equals "changeOrderAddress"; a missing source also compares
     * unequal. Any exception during parsing also returns null, and the fields already set are
     * lost.
     */
    public static @Nullable ChangeAddressParamsData parseUriParams(@NonNull Uri uri) {
        try {
            String source = uri.getQueryParameter("source");
            if (TextUtils.equals(source, "changeOrderAddress")) {
                ChangeAddressParamsData changeOrderAddressData = new ChangeAddressParamsData();
                changeOrderAddressData.setSource(source);
                changeOrderAddressData.setTradeOrderId(uri.getQueryParameter("tradeOrderId"));
                changeOrderAddressData.setFrom(uri.getQueryParameter("from"));
                changeOrderAddressData.setTradeOrderDetailPage(getDecodeUrl(uri.getQueryParameter("tradeOrderDetailPage")));
                // "currentAddress" holds URL-encoded JSON. A parse failure ends the method in the
                // catch, while a null or empty object only leaves the four address fields unset.
                JSONObject jsonObject = JSON.parseObject(getDecodeUrl(uri.getQueryParameter("currentAddress")));
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    changeOrderAddressData.setAddressId(jsonObject.getString("addressId"));
                    changeOrderAddressData.setFullName(jsonObject.getString("fullName"));
                    changeOrderAddressData.setPhone(jsonObject.getString("phone"));
                    changeOrderAddressData.setFullAddress(jsonObject.getString("fullAddress"));
                }
                return changeOrderAddressData;
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }


}
