/*
 * Turns an ad-list network response into a list of AdEntity objects and hands it, or the error, to
 * the OnLazadaMtopCallback given to the constructor. Both outcomes reach the callback through a
 * Runnable passed to AppContext2.post, not directly from this listener's own call.
 */
package com.sc.lazada.app.activity.ad;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.context.AppContext2;

public class AdMtopListener extends AbsMtopListener {
    public AdMtopListener(OnLazadaMtopCallback callback) {
        mLazadaCallback = callback;
    }

    @Override
    public void onResponseError(String errCode, String errMsg, JSONObject originObj) {
        // With no callback the error is dropped without any other effect.
        if (mLazadaCallback != null) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String api, String v, JSONObject responseObj) {
        // The list is final so the posted Runnable can capture it; a null response or a missing
        // "result" array leaves it empty, and the callback still receives that empty list.
        final List<AdEntity> ads = new ArrayList<>();
        AdEntity ad;
        if (responseObj != null) {
            JSONArray array = responseObj.optJSONArray("result");
            if (array != null) {
                JSONObject jo;
                int size = array.length();
                for (int i = 0; i < size; ++i) {
                    jo = array.optJSONObject(i);
                    ad = new AdEntity();
                    // optString returns an empty string for a missing key, so every AdEntity field
                    // is non-null text, never absent.
                    ad.id = jo.optString("id");
                    ad.action = jo.optString("action");
                    ad.description = jo.optString("description");
                    ad.startDate = jo.optString("startDate");
                    ad.endDate = jo.optString("endDate");
                    ad.duration = jo.optString("duration");
                    ad.srcUrl = jo.optString("srcUrl");
                    ad.type = jo.optString("type");
                    ads.add(ad);
                }
            }
        }

        if (mLazadaCallback != null) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(ads);
                }
            });
        }
    }
}
