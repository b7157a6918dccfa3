/*
 * Adapts a raw network listener to a typed TypedCallbackBase. Errors go straight to handleError. A
 * success submits a ParseModuleRunnable to TaskExecutor2; that runnable converts the "module" part
 * of the response and posts a DeliverModuleRunnable, which calls handleResult.
 */
package com.sc.lazada.me.profile.newsop.utils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Type;

import org.json.JSONObject;

import profile.ui.TypedCallbackBase;

import app.task3.TaskExecutor2;

public class ModuleAbsMtopListenerImpl<T> extends AbsMtopListener {
    TypedCallbackBase<T> mCallback;

    public ModuleAbsMtopListenerImpl(TypedCallbackBase<T> callback) {
        super();
        mCallback = callback;
    }

    @Override
    public void onResponseError(String retType, String retMessage, JSONObject mtopResponse) {
        if (mCallback != null) {
            mCallback.handleError(retType, retMessage);
        }
    }

    @Override
    public void onResponseSuccess(String retType, String retMessage, JSONObject mtopResponse) {
        TaskExecutor2.getInstance().submitNamedRunnable(new ParseModuleRunnable(this, mtopResponse, retType, retMessage), "", true);
    }

    /**
     * Returns null for a null type or null JSON. A String target gets the raw JSON text unchanged,
     * and any other type is parsed with fastjson.
     */
    final T fromJson(String json, Type type) {
        if (type == null || json == null) {
            return null;
        }

        if (type.equals(String.class)) {
            return (T) json;
        } else {
            return JSON.parseObject(json, type);
        }
    }
}
