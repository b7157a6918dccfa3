/*
 * Turns an upgrade-query response into an UpgradeInfo and reports it to the callback passed to the
 * constructor. It reads fields from the response's "result" object. Both outcomes are posted
 * through AppContext2.post instead of being called directly, and nothing is posted when no
 * callback was given. Errors pass on only retCode, with an empty message.
 */
package com.global.seller.center.foundation.platform.upgrade;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import org.json.JSONObject;

import app.context.AppContext2;

class UpgradeListener extends AbsMtopListener {

    public UpgradeListener(OnLazadaMtopCallback callback) {
        mLazadaCallback = callback;
    }

    @Override
    public void onResponseError(final String retCode, String retMsg, JSONObject jsonObject) {
        if (mLazadaCallback != null) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(retCode, "");
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
        // A success always produces a non-null UpgradeInfo. When "result" is missing, the fields
        // keep their defaults.
        UpgradeInfo info = new UpgradeInfo();
        if (jsonObject != null) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            if (resultObject != null) {
                // When the "feature" key exists, its value is used for description even if that
                // value is empty. Missing string keys read as "", and a missing forceUpgrade reads
                // as false.
                if (resultObject.has("feature")) {
                    info.description = resultObject.optString("feature");
                } else {
                    info.description = resultObject.optString("description");
                }
                info.version = resultObject.optString("version");
                info.downloadUrl = resultObject.optString("downloadUrl");
                info.forceUpgrade = resultObject.optBoolean("forceUpgrade");
                info.feature = resultObject.optString("feature");
            }
        }

        if (mLazadaCallback != null) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(info);
                }
            });
        }
    }
}
