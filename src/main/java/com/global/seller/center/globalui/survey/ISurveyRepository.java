/*
 * Contract for loading the survey configuration for a country and channel, with results delivered
 * through a callback.
 */
package com.global.seller.center.globalui.survey;

import com.alibaba.fastjson.JSONObject;

public interface ISurveyRepository {
    interface OnResultListener<T> {
        void onSuccess(T data);

        void onFailed(String errorCode, String errorMsg);
    }

    void requestSurveyConfigs(String countryCode, String channel, OnResultListener<JSONObject> listener);
}
