/*
 * Narrows the success callback to the payload inside Model<T>: onResponseSuccess unwraps
 * model.model, or passes null when the parsed Model is null, to onSuccess. Errors pass unchanged
 * to onError with fastjson JSONObject data. Both bridge methods are final, so subclasses implement
 * only onSuccess and onError.
 */
package com.global.seller.center.middleware.net.mtop.fastjson;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.model.Model;

/**
 * 基于Model的返回参数封装.
 * <p> onSuccess(String retCode, String retMsg, T model)
 * <p> onError(boolean isSystemError, String errorCode, String errorMsg, JSONObject data)
 *
 * @param <T> model 数据类型
 */
public abstract class AbsCommonModelFastjsonMtopListener<T> extends AbsCommonFastjsonMtopListener<Model<T>> {

    @Override
    public final void onResponseError(boolean isSystemError, @Nullable String errorCode, @Nullable String errorMsg, @Nullable JSONObject data) {
        onError(isSystemError, errorCode, errorMsg, data);
    }

    @Override
    public final void onResponseSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable Model<T> model) {
        onSuccess(retCode, retMsg, model != null ? model.model : null);
    }

    public abstract void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable T model);

    public abstract void onError(boolean isSystemError, @Nullable String errorCode, @Nullable String errorMsg, @Nullable JSONObject data);
}
