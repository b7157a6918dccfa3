package com.global.seller.center.middleware.net.mtop.gson;

import com.global.seller.center.middleware.net.mtop.AbsAutoParseMtopListener;

import com.global.seller.center.middleware.net.mtop.convert.GsonProvider;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 类描述：负责 gson 的转换
 *
 * @param <T> 请求成功返回的数据
 * @param <E> 请求失败返回的数据
 */
public abstract class AbsGsonMtopListener<T, E> extends AbsAutoParseMtopListener<T, E> {

    /**
     * 默认的转换方式，也可以根据自己的需求进行重写
     *
     * @param rawJson 服务端返回的原始 json
     * @param key     解析的类型注解
     * @return T
     */
    @Override
    public T parseData(JSONObject rawJson, Type key) {
        // The JSONObject is written back to text so Gson can parse it against the given Type,
        // which may be parameterized.
        return GsonProvider.getGson().fromJson(rawJson.toString(), key);
    }


    /**
     * 默认的转换方式，也可以根据自己的需求进行重写
     *
     * @param rawJson 服务端返回的原始 json
     * @param key     解析的类型注解
     * @return E
     */
    @Override
    public E parseErrorData(JSONObject rawJson, Type key) {
        // This is the same conversion as parseData, applied to the error payload type.
        return GsonProvider.getGson().fromJson(rawJson.toString(), key);
    }
}
