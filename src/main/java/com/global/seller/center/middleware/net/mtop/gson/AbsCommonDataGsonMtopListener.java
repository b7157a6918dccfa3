/*
 * Adapts the standard Data envelope, whose payload sits beside an extra block and a message block,
 * to simpler onError and onSuccess callbacks. getErrorModeType names Data<Void, Extra> as the
 * error model type. onResponseError prefers the code and text held in the envelope's message over
 * the ones passed in. onResponseSuccess, which subclasses cannot override, unwraps data and extra
 * for onSuccess.
 */
package com.global.seller.center.middleware.net.mtop.gson;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.mtop.model.Data;
import com.global.seller.center.middleware.net.mtop.model.Extra;
import com.global.seller.center.middleware.net.mtop.model.Message;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 标准业务请求结构回调
 *
 * @param <T> 数据模型
 */
public abstract class AbsCommonDataGsonMtopListener<T> extends AbsGsonMtopListener<Data<T, Extra>, Data<Void, Extra>> {

    @Override
    public Type getErrorModeType() {
        // TypeToken builds the parameterized type that a class literal cannot express, so Gson
        // fills extra as an Extra object rather than a generic map.
        return TypeToken.getParameterized(Data.class, Void.class, Extra.class).getType();
    }

    @Override
    public void onResponseError(boolean isSystemError, @Nullable String errorCode, @Nullable String message, @Nullable Data<Void, Extra> errorData) {
        // 如果有上层结构，且错误code和msg也在上层结构中的情况
        if (errorData != null && errorData.message != null) {
            // Once a message is present it wins even when it is empty: if its msg is null, Message
            // returns "", so a passed code "E1" becomes "".
            errorCode = errorData.message.getErrorCode();
            message = errorData.message.getErrorMessage();
        }
        onError(isSystemError, errorCode, message, errorData);
    }

    @Override
    public final void onResponseSuccess(@Nullable String successCode, @Nullable String message, @Nullable Data<T, Extra> key) {
        String successMessage = message;
        if (key != null && key.message != null) {
            // Only the text is replaced; successCode passes through unchanged, and a message
            // without msg or dialog yields "".
            successMessage = key.message.getSuccessMessage();
        }
        // A null envelope gives onSuccess null for both data and extra.
        onSuccess(successCode, successMessage, key != null ? key.data : null, key != null ? key.extra : null);
    }

    /**
     * 请求异常
     *
     * @param isSystemError 异常类型是否是系统错误
     * @param code          非系统错误时的异常code
     * @param message       异常信息
     * @param data          异常时携带的非常规数据
     */
    public abstract void onError(boolean isSystemError, @Nullable String code, @Nullable String message, @Nullable Data<Void, Extra> data);

    /**
     * 请求成功
     *
     * @param code    返回的code
     * @param message 返回的msg
     * @param data    返回的data，如果没有则是null
     * @param extra   返回的extra，如果没有则是null
     */
    public abstract void onSuccess(@Nullable String code, @Nullable String message, @Nullable T data, @Nullable Extra extra);
}
