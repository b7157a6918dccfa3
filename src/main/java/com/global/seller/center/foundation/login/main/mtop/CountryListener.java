/*
 * Handles the country list response. The entries of the module array are collected in order,
 * written to the file country_save in the app files directory, and then passed to
 * OnLoginCallback.onCountrySuccess on the UI thread. Errors are ignored, and after onDestroy a
 * response is still saved but no longer delivered.
 */
package com.global.seller.center.foundation.login.main.mtop;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import com.global.seller.center.middleware.core.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryListener extends DegradeMtopListener {

    private OnLoginCallback mCallback;

    public CountryListener(OnLoginCallback callback) {
        super();
        this.mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(String ret, String errMsg, JSONObject data) {

    }

    @Override
    public void onResponseSuccess(String ret, String errMsg, JSONObject data) {
        // A missing body or module array ends the method here, with nothing saved and no callback.
        if (data == null) {
            return;
        }
        JSONArray countryArray = data.optJSONArray("module");
        if (countryArray == null) {
            return;
        }
        List<String> countries = new ArrayList<>();
        final int arrLen = countryArray.length();
        for (int i = 0; i < arrLen; i++) {
            // Every index is kept, empty strings included, so the list length matches the array
            // length.
            countries.add(countryArray.optString(i));
        }
        // The file is written on the response thread, before the UI hand-off.
        ObjectUtils.writeObjectToFile(AppContextHolder.getContext().getFilesDir().getPath(), "country_save", countries);
        if (mCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onCountrySuccess(countries);
                    }
                }
            });
        }
    }
}
