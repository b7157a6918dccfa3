package com.global.seller.center.middleware.net.mtop.gson;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.mtop.model.Model;

import com.google.gson.JsonObject;

/**
 * 类描述：Model 型请求返回
 */
public abstract class AbsCommonModelGsonMtopListener<T> extends AbsCommonGsonMtopListener<Model<T>> {

    /**
     * Final, so subclasses see errors only through onError. Codes and messages pass through
     * unchanged.
     */
    @Override
    public final void onResponseError(boolean isSystemError, @Nullable String errorCode, @Nullable String message, @Nullable JsonObject errorData) {
        onError(isSystemError, errorCode, message, errorData);
    }

    @Override
    public final void onResponseSuccess(@Nullable String successCode, @Nullable String message, @Nullable Model<T> key) {
        // Unwraps Model.model. A null body gives a null payload and does not count as an error.
        onSuccess(successCode, message, key != null ? key.model : null);
    }

    /**
     * 请求异常
     *
     * @param isSystemError 异常类型是否是系统错误
     * @param code          非系统错误时的异常code
     * @param message       异常信息
     * @param data          异常时携带的非常规数据
     */
    public abstract void onError(boolean isSystemError, @Nullable String code, @Nullable String message, @Nullable JsonObject data);

    /**
     * 请求成功
     *
     * @param code    返回的code
     * @param message 返回的msg
     * @param data    返回的data，如果没有则是null
     */
    public abstract void onSuccess(@Nullable String code, @Nullable String message, @Nullable T data);

}
