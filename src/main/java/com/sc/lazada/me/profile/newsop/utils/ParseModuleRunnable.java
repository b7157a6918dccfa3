/*
 * Extracts the "module" object from a successful response and converts it to the callback's
 * generic type. The result is handed to a DeliverModuleRunnable through AppContext2.post.
 */
package com.sc.lazada.me.profile.newsop.utils;

import com.alibaba.fastjson.JSON;

import app.context.AppContext2;

import org.json.JSONObject;

public class ParseModuleRunnable implements Runnable {
    public final ModuleAbsMtopListenerImpl listener;
    public final JSONObject object;
    public final String retCode;
    public final String retMsg;

    public ParseModuleRunnable(ModuleAbsMtopListenerImpl listener, JSONObject object, String retType, String retMessage) {
        this.listener = listener;
        this.object = object;
        this.retCode = retType;
        this.retMsg = retMessage;
    }

    @Override
    public void run() {
        // The org.json response is re-read through its text into a fastjson object. When there is
        // no "module" key, null is delivered to handleResult, still with the original code and
        // message.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
        jsonObject = jsonObject.getJSONObject("module");
        Object module = null;
        if (jsonObject != null) {
            module = listener.fromJson(jsonObject.toString(), listener.mCallback.getGenericType());
        }
        AppContext2.post(new DeliverModuleRunnable(this, module));
    }
}
