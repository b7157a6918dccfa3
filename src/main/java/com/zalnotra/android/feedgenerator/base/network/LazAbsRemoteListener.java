/*
 * Turns the remote-business listener callbacks into two outcomes for subclasses. onResultSuccess
 * receives only the "data" object of the response body, parsed as JSON. onResultError receives the
 * response plus a tag string.
 */
package com.zalnotra.android.feedgenerator.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class LazAbsRemoteListener implements IRemoteBaseListener {

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

        JSONObject dataJson = null;

        byte [] bytes = mtopResponse.getBytedata();

        // Decodes the body as UTF-8. Any throwable here, such as one from null bytes or malformed
        // JSON, becomes a parse-error tag instead of escaping the callback.
        try {
            dataJson = JSON.parseObject(new String(bytes, "UTF-8"));
        } catch (Throwable thr) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        if (dataJson == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_PARSE_EXCEPTION");
            return;
        }

        // Only the "data" child goes on, e.g. a body {"x":1,"data":{"id":5}} yields {"id":5}.
        dataJson = dataJson.getJSONObject("data");
        if (dataJson == null) {
            onResultError(mtopResponse, "RESPONSE_JSON_LACK_DATA_NODE");
            return;
        }

        onResultSuccess(dataJson);
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Business and system errors both use the response's return code as the tag.
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        onResultError(mtopResponse, mtopResponse.getRetCode());
    }

    public abstract void onResultSuccess(JSONObject jsonObject);

    public abstract void onResultError(MtopResponse mtopResponse, String errorTag);
}
