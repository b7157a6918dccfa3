/*
 * Creates MtopRequest objects by setting the API name, the version and a JSON data string; the
 * map-based variants serialize with fastjson, and null input becomes the empty JSON object "{}".
 */
package com.global.seller.center.middleware.net;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Builds a gateway request for an API and version, its data given as a map or as JSON text.
 */
public class MtopRequestFactory {

    public static MtopRequest create(String api, String version, Map<String, ?> params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setData(params == null ? "{}" : JSON.toJSONString(params));
        return request;
    }

    public static MtopRequest createFromMap(String api, String version, Map<String, ?> params) {
        return create(api, version, params);
    }

    /**
     * The JSON text is set as given, without being parsed or checked.
     */
    public static MtopRequest createFromJson(String api, String version, String json) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(version);
        request.setData(json == null ? "{}" : json);
        return request;
    }

    /**
     * Builds through create, then uses needLogin to set whether the request needs a session.
     */
    public static MtopRequest createWithOptions(String api, String version, boolean needLogin, boolean needWua, Map<String, ?> params) {
        MtopRequest request = create(api, version, params);
        request.setNeedSession(needLogin);
        return request;
    }
}
