/*
 * Parses by converting the org.json object to a string and handing it, with the resolved type, to
 * fastjson; the base class calls these only with non-null data.
 */
package com.global.seller.center.middleware.net.mtop.fastjson;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsAutoParseMtopListener;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 使用fastjson解析的MtopListener抽象类.
 *
 * @param <T> 数据对象
 * @param <E> 错误数据对象
 */
public abstract class AbsFastjsonMtopListener<T, E> extends AbsAutoParseMtopListener<T, E> {

    @Override
    public T parseData(JSONObject data, Type type) {
        return JSON.parseObject(data.toString(), type);
    }

    @Override
    public E parseErrorData(JSONObject data, Type type) {
        return JSON.parseObject(data.toString(), type);
    }
}
