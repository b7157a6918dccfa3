/*
 * Callback for a request result that receives the api name, a message and the JSON body on both
 * success and error.
 */
package com.global.seller.center.onboarding.api;

import org.json.JSONObject;

/**
 * Mtop listener.
 */

public interface IOnboardingMtopListener {
    void onResponseSuccess(String api, String message, JSONObject jsonObject);

    void onResponseError(String api, String message, JSONObject jsonObject);
}
