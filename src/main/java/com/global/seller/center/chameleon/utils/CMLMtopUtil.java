package com.global.seller.center.chameleon.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

/**
 * The data string of an mtop request built from a template's parameters.
 */
public class CMLMtopUtil {

    /**
     * With keepTypes the values keep their JSON types (numbers, objects, lists); else each value
     * is sent as its string, as mtop's own conversion does.
     */
    public static String convertMapToDataStr(Map<String, Object> params, boolean keepTypes) {
        if (!keepTypes) {
            return ReflectUtil.convertMapToDataStr(params);
        }
        return params == null ? "{}" : JSON.toJSONString(params);
    }
}
