package com.global.seller.center.middleware.net.mtop.gson;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 类描述：标准业务请求结构回调
 */
public abstract class AbsCommonGsonMtopListener<T> extends AbsGsonMtopListener<T, JsonObject> {

    @Override
    public Type getErrorModeType() {
        // Error bodies are parsed straight into JsonObject, with no generic wrapper.
        return JsonObject.class;
    }

}
