package com.global.seller.center.middleware.net.mtop.gson;

import d.j.b.f_2;

import java.lang.reflect.Type;

/**
 * 类描述：标准业务请求结构回调
 */
public abstract class AbsCommonGsonMtopListener<T> extends AbsGsonMtopListener<T, f_2> {

    @Override
    public Type getErrorModeType() {
        // Error bodies are parsed straight into f_2, with no generic wrapper.
        return f_2.class;
    }

}
