package com.global.seller.center.middleware.net.mtop.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * 错误数据为 fastjson JSONObject 的 listener.
 *
 * @param <T> model
 */
public abstract class AbsCommonFastjsonMtopListener<T> extends AbsFastjsonMtopListener<T, JSONObject> {


    /**
     * 将错误数据转为 fastjson JSONObject, 数据为空时返回null
     *
     * @param data 数据JSONObject
     * @param type 泛型Type
     * @return JSONObject data
     */
    @Override
    public JSONObject parseErrorData(org.json.JSONObject data, Type type) {
        // The type is ignored. The org.json data is serialized and reparsed by fastjson.
        if (data != null) {
            return JSON.parseObject(data.toString());
        } else {
            return null;
        }
    }


    /**
     * 返回类型为null
     *
     * @return null
     */
    @Override
    public Type getErrorModeType() {
        // parseErrorData ignores the type, so no reflective lookup is needed for the error model.
        return null;
    }
}
