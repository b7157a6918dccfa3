package com.global.seller.center.container.h5.prefetch.model;

import com.alibaba.fastjson.JSON;

/**
 * A gateway request that a page asks to have fetched ahead of its load, as its URL carries it in
 * JSON: the api name, its version and the request data.
 */
public class PrefetchRequestModel {
    public String api;
    public String v;
    public JSON data;

    @Override
    public String toString() {
        return "PrefetchRequestModel{api='" + api + "', v='" + v + "', data=" + data + '}';
    }
}
