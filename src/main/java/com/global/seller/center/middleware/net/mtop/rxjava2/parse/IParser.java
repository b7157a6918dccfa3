/*
 * Turns the data JSON object of a response into a typed result and may throw JSONException.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
*  对返回数据进行解析
 * </pre>
 */
public interface IParser<T> {
    T parse(JSONObject dataJsonObject) throws JSONException;
}
