/*
 * Adapts the remote business callback interface to two abstract callbacks: on success subclasses
 * get only the response's "data" JSON object, otherwise the response plus an error code. Network
 * and system errors pass the response's own retCode. A successful response whose body fails to
 * parse as UTF-8 JSON, or has no data object, is reported as an error with a fixed local code.
 */
package com.zalnotra.android.compat.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazAbsRemoteListener implements IRemoteBaseListener {
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        JSONObject responseJSONObject = null;
        JSONObject dataJSONObject = null;
        byte[] bytes = mtopResponse.getBytedata();
        try {
            // Null byte data makes the String constructor throw, which this catch reports as a
            // parse error.
            responseJSONObject = JSON.parseObject(new String(bytes, "utf-8"));
        } catch (Throwable t) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        if (responseJSONObject == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        dataJSONObject = responseJSONObject.getJSONObject("data");
        if (dataJSONObject == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
            return;
        }

        onResultSuccess(dataJSONObject);
    }

    /**
     *   当返回结果成功时，会回调此方法
     * @param dataJsonObject data 节点
     */
    public abstract void onResultSuccess(JSONObject dataJsonObject);

    /**
     * 返回结果失败时会回调此方法，包括网络异常、data节点为空等返回数据不完整的情况
     *
     */
    public abstract void onResultError(MtopResponse mtopResponse, String retCode);
}
