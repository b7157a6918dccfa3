/*
 * Contract for the rating backend: one call submits a survey answer, another fetches all rating
 * configs for a tenant, and both report through OnResultListener.
 */
package com.global.seller.center.globalui.rating;

import com.alibaba.fastjson.JSONArray;

public interface IRatingRepository {

    void submitRating(int surveyId, String tenantId, int rating, String positiveQuestionId, String strChoice, OnResultListener<Void> listener);

    void requestAllRatingConfigs(String tenantId, OnResultListener<JSONArray> listener);

    interface OnResultListener<R> {
        void onSuccess(R result);

        void onFailed(String code, String msg);
    }
}
