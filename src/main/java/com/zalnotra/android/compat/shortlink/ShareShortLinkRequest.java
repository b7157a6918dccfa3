/*
 * Builds the mtop request that decodes a share-type short link and parses its response into a
 * DecodeShortLinkResponse. It uses the same traffic tag, timeouts, retry count and two-way parsing
 * as the CPI request, differing only in API name and the "shortLink" parameter key.
 */
package com.zalnotra.android.compat.shortlink;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.traffic.TrafficTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class ShareShortLinkRequest extends LazMtopRequest{


    public ShareShortLinkRequest(String shareLink) {
        super("mtop.lazada.mobile.shortlink.decode", "1.0");
        JSONObject requestParams = new JSONObject();

        requestParams.put("shortLink", shareLink);
        requestParams.put("mkttid", TrafficTracker.instance().getTrafficTag());//透传渠道参数
        super.setRequestParams(requestParams);

        // 4000 ms to connect, 6000 ms for the socket, and 3 retries.
        this.connectionTimeoutMills = 4000;

        this.socketTimeoutMills = 6000;

        this.retryTimes = 3;
    }

    public DecodeShortLinkResponse parseMtopResponse(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo) throws JSONException {
        // A typed result binds its JSONObject data directly; an untyped one parses the raw "data"
        // string.
        if(mtopBaseOutDo instanceof LazMtopResponseResult){

            LazMtopResponseResult outDo = (LazMtopResponseResult)mtopBaseOutDo;

            JSONObject data = (JSONObject)outDo.getData();

            DecodeShortLinkResponse response = data.toJavaObject(DecodeShortLinkResponse.class);

            return response;

        }else{

            DecodeShortLinkResponse result = null;
            org.json.JSONObject obj = mtopResponse.getDataJsonObject();
            if(obj!=null&&obj.has("data")){

                String data = obj.getString("data");

                result = JSON.parseObject(data, DecodeShortLinkResponse.class);

            }

            // Stays null when the raw response has no "data", which the proxy treats as having no
            // landing URL.
            return result;
        }

    }
}
