/*
 * Runs on the executor thread that DefaultAbsMtopListenerImpl submits to, turning a success
 * response into the callback's type and posting delivery through AppContext2.
 */
package com.global.seller.center.order.returned.utils.net;

import org.json.JSONObject;

import app.context.AppContext2;

public class ResponseParseTask implements Runnable {

    public final DefaultAbsMtopListenerImpl owner;
    public final String code;
    public final String message;
    public final JSONObject response;

    public ResponseParseTask(DefaultAbsMtopListenerImpl owner, JSONObject response, String code, String message) {
        this.owner = owner;
        this.response = response;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // A result that is an object is parsed and delivered. A result key that is null or not an
        // object is reported as an error. With no result key, the whole response is parsed
        // instead.
        if (response.has("result")) {
            JSONObject responseObject = response.optJSONObject("result");
            if (responseObject != null) {
                //result不为空，解析result字段后回调
                Object t = owner.fromJson(responseObject.toString(), owner.mCallback.getType());

                AppContext2.post(new ResultCallbackRunnable(this, t));
            } else {
                // onResponseError itself posts onError, so this error also reaches the callback on
                // the posted thread.
                owner.onResponseError(code, message, response);
            }
        } else {
            //无result字段，解析完整json后回调
            Object t = owner.fromJson(response.toString(), owner.mCallback.getType());

            AppContext2.post(new RootCallbackRunnable(this, t));
        }
    }
}
