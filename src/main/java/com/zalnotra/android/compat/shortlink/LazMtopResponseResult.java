package com.zalnotra.android.compat.shortlink;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway output the decode requests ask for: the response's "data" object as JSON.
 */
public class LazMtopResponseResult extends BaseOutDo {
    private JSONObject data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
