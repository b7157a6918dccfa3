/*
 * Adapts Mtop callbacks into two abstract hooks. Every error or system error goes to onResultError
 * with the response's return code. A success is parsed as UTF-8 JSON, and only its "data" object
 * reaches onResultSuccess. Subclasses implement just those two methods.
 */
package com.zalnotra.android.share.network;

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
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        byte[] bytedata = mtopResponse.getBytedata();
        JSONObject rootJson = null;
        try {
            // Any parse failure, including a null byte body, is reported as a JSON parse error
            // instead of escaping the callback.
            rootJson = JSON.parseObject(new String(bytedata, "utf-8"));
        } catch (Throwable e) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        // A parse that returns no object is reported with the same code as a parse exception.
        if (rootJson == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }
        JSONObject dataJson = rootJson.getJSONObject("data");
        if (dataJson == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
            return;
        }
        onResultSuccess(dataJson);
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    public abstract void onResultSuccess(JSONObject resultObject);

    public abstract void onResultError(MtopResponse mtopResponse, String errorCode);
}
