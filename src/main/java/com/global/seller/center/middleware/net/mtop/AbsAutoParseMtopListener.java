/*
 * Turns raw mtop callbacks into typed success and error callbacks. Each of the three final entry
 * points reads the response's data JSON and asks the subclass to parse it into T or E. The type it
 * parses to is found by reflection on the subclass's generic superclass, and the result goes to
 * onResponseSuccess or onResponseError. Null responses or null data skip parsing and deliver null
 * data. Exceptions thrown by the subclass callbacks are logged and passed to onAppError instead of
 * propagating.
 */
package com.global.seller.center.middleware.net.mtop;

import android.util.Log;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.net.DisposableRemoteListener;
import com.global.seller.center.middleware.net.mtop.fastjson.AbsFastjsonMtopListener;
import com.global.seller.center.middleware.net.mtop.gson.AbsGsonMtopListener;

import com.global.seller.center.middleware.reflect.TypeUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 自动将json转为Java对象的MtopListener抽象类.
 * <p>
 * 子类需要实现 onResponseError onResponseSuccess 响应错误与响应成功的回调,
 * 同时需要实现 parseData 与 parseErrorData 数据解析成 java 对象.
 * <p>
 * 子类通常不直接继承本类, 而常使用本类子类的特定JSON实现类.
 * <p>
 * 如:
 * <p> package com.global.seller.center.middleware.net.mtop.fastjson;
 * <p> package com.global.seller.center.middleware.net.mtop.gson;
 *
 * @param <T> 数据对象
 * @param <E> 错误数据对象
 */
public abstract class AbsAutoParseMtopListener<T, E> extends DisposableRemoteListener {


    private static final String TAG = "AutoParse";

    /**
     * 将json转为目标Java对象.
     *
     * @param data json数据
     * @param type 泛型类型
     * @return java 对象, 可以返回null.
     */
    public abstract T parseData(JSONObject data, Type type);

    /**
     * Called for both business and system errors, with the type from getErrorModeType.
     */
    public abstract E parseErrorData(JSONObject data, Type type);

    /**
     * Receives the response ret code and message; dataModel is null when the response or its data
     * JSON is null, or when the parser returns null.
     */
    public abstract void onResponseSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable T dataModel);

    public abstract void onResponseError(boolean isSystemError, @Nullable String errorCode, @Nullable String errorMsg, @Nullable E dataModel);

    /**
     * 响应回调处理发生异常时的回调方法.
     *
     * @param throwable 异常信息
     */
    public void onAppError(Throwable throwable) {

    }

    /**
     * 获取错误数据类型.
     *
     * @return 错误数据类型
     */
    public Type getErrorModeType() {
        // Reads the generic superclass of the concrete listener; when that is AbsGsonMtopListener
        // or AbsFastjsonMtopListener it already carries the type arguments, otherwise TypeUtil
        // resolves the AbsAutoParseMtopListener supertype through the hierarchy.
        Type superClass = this.getClass().getGenericSuperclass();

        Class superClassClass = TypeUtil.getRawType(superClass);
        if (superClassClass == AbsGsonMtopListener.class ||
                superClassClass == AbsFastjsonMtopListener.class) {

        } else {
            //下面的获取, 无法使用AbsGsonMtopListener
            superClass = TypeUtil.getGenericSupertype(superClass, superClassClass, AbsAutoParseMtopListener.class);
        }


        // A raw subclass such as one extending AbsFastjsonMtopListener without type arguments
        // fails here with IllegalArgumentException; inside onError and onSystemError this is
        // caught and reported as an error with null data.
        if (!(superClass instanceof ParameterizedType)) {
            throw listenerError("listener must include generic types (e.g., AbsAutoParseMtopListener<String, String>)");
        }
        return TypeUtil.getErrorDataType(superClass);
    }

    /**
     * 获取数据类型.
     *
     * @return 数据类型
     */
    public Type getModeType() {


        // Resolved the same way as getErrorModeType, but the parse type is taken by
        // TypeUtil.getDataType.
        Type superClass = this.getClass().getGenericSuperclass();

        Class<?> superClassClass = TypeUtil.getRawType(superClass);
        if (superClassClass == AbsGsonMtopListener.class ||
                superClassClass == AbsFastjsonMtopListener.class) {

        } else {
            //下面的获取, 无法使用AbsGsonMtopListener
            superClass = TypeUtil.getGenericSupertype(superClass, superClassClass, AbsAutoParseMtopListener.class);
        }

        // When this throws during onSuccess, the catch there turns it into an error callback that
        // keeps the response codes.
        if (!(superClass instanceof ParameterizedType)) {
            throw listenerError("listener must include generic types (e.g., AbsAutoParseMtopListener<String, String>)");
        }
        return TypeUtil.getDataType(superClass);
    }

    /**
     * 非法参数异常.
     *
     * @param message 异常信息
     * @return 异常对象
     */
    private RuntimeException listenerError(String message) {
        return new IllegalArgumentException(message
                + "\n    for listener " + this.getClass().getSimpleName());
    }

    /**
     * Exceptions from the subclass callback are contained here instead of being thrown back into
     * the network callback; the subclass can observe them through onAppError.
     */
    private void dispatchSuccess(@Nullable String code, @Nullable String msg, @Nullable T data) {
        try {
            onResponseSuccess(code, msg, data);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            onAppError(e);
        }
    }


    private void dispatchError(boolean isSystemError, @Nullable String code, @Nullable String msg, @Nullable E data) {
        try {
            onResponseError(isSystemError, code, msg, data);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            onAppError(e);
        }
    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // A null response still counts as success but carries no codes or data.
        if (mtopResponse == null) {
            dispatchSuccess(null, null, null);
            return;
        }
        JSONObject json = mtopResponse.getDataJsonObject();
        if (json == null) {
            dispatchSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            return;
        }

        try {
            T data = parseData(json, getModeType());
            dispatchSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), data);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            // On a parse failure, the response is reported through onResponseError with no data.
            dispatchError(false, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
        }
    }

    @Override
    public final void onError(int i, MtopResponse mtopResponse, Object o) {
        if (mtopResponse == null) {
            dispatchError(false, null, null, null);
            return;
        }
        JSONObject json = mtopResponse.getDataJsonObject();
        if (json == null) {
            dispatchError(false, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            return;
        }

        try {
            E data = parseErrorData(json, getErrorModeType());
            dispatchError(false, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), data);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            // Unlike a parse failure in onSuccess, this drops the ret code and message too,
            // reporting a non-system error with all nulls.
            dispatchError(false, null, null, null);
        }
    }

    @Override
    public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // Mirrors onError, but every dispatch passes isSystemError as true, which is the only
        // place that flag is set.
        if (mtopResponse == null) {
            dispatchError(true, null, null, null);
            return;
        }
        JSONObject json = mtopResponse.getDataJsonObject();
        if (json == null) {
            dispatchError(true, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            return;
        }

        try {
            E data = parseErrorData(json, getErrorModeType());
            dispatchError(true, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), data);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            dispatchError(true, null, null, null);
        }
    }
}
