/*
 * Implements the rating repository by posting mtop requests through NetUtil and reporting results
 * to the caller's OnResultListener. requestAllRatingConfigs sends the platform and hands back the
 * response's "result" array as a fastjson JSONArray. submitRating sends one answer nested as a
 * JSON string under "request" and reports success with null. A null listener is allowed: the
 * request is still sent but its outcome is dropped.
 */
package com.sc.lazada.app.feedback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.rating.IRatingRepository;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public class RatingRepository implements IRatingRepository {

    @Override
    public void requestAllRatingConfigs(String platform, final OnResultListener<JSONArray> listener) {
        JSONObject paramObject = new JSONObject();
        paramObject.put("platform", platform);
        // The response data arrives as an org.json object, so the success handler must convert it
        // into fastjson types before passing it on.
        NetUtil.postStringParam("mtop.lazada.cco.portal.invite.rating.getAll", paramObject.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    JSONArray result;
                    try {
                        // Re-serialises the org.json "result" array and reparses it with fastjson.
                        // A missing "result" key or null data throws here, and the failure is
                        // reported with the server's errorCode and the exception message.
                        result = JSON.parseArray(data.getJSONArray("result").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(errorCode, e.getMessage());
                        return;
                    }
                    listener.onSuccess(result);

                }
            }
        });
    }

    @Override
    public void submitRating(int surveyId, String venture, int questionId, String value, String platform, final OnResultListener<Void> listener) {
        JSONObject paramObject = new JSONObject();
        JSONObject requestObject = new JSONObject();
        requestObject.put("surveyId", surveyId);
        requestObject.put("venture", venture);
        requestObject.put("questionId", questionId);
        requestObject.put("value", value);
        requestObject.put("platform", platform);
        // The fields are serialised first and stored as a string value, so the server receives
        // JSON nested inside JSON, e.g. {"request":"{\"surveyId\":3,...}"}.
        paramObject.put("request", requestObject.toJSONString());

        NetUtil.postStringParam("mtop.lazada.cco.portal.invite.rating.submit", paramObject.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    // Success carries no payload; the response data is not read.
                    listener.onSuccess(null);
                }
            }
        });
    }
}
