package com.taobao.message.kit.network;

import java.util.Map;

/**
 * request result listener<br>
 */
@Deprecated public interface IResultListener {
    /**
     * 返回请求结果
     *
     * @param resultCode 返回码
     * @param paramsMap  请求结果
     */
    void onResult(int resultCode, Map<String, Object> paramsMap);
}
