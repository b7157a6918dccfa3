/*
 * Builds the mtop request that traces a CPI-type short link and turns its response into a
 * CPIDecodeResponse holding the landing page URL and tracking type. The constructor fills the
 * request parameters and network limits; parseMtopResponse then reads whichever response form the
 * client delivered.
 */
package com.zalnotra.android.compat.shortlink;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.traffic.TrafficTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class CPIShortLinkRequest extends LazMtopRequest {

    public CPIShortLinkRequest(String origionReuqestLink) {
        super("mtop.lazada.marketing.gateway.app.link.trace", "1.0");
        JSONObject requestParams = new JSONObject();
        requestParams.put("requestLink", origionReuqestLink);
        requestParams.put("mkttid", TrafficTracker.instance().getTrafficTag());//透传渠道参数
        super.setRequestParams(requestParams);

        // A 4000 ms connect timeout, a 6000 ms socket timeout and up to 3 retries bound the
        // decode's network time.
        this.connectionTimeoutMills = 4000;

        this.socketTimeoutMills = 6000;

        this.retryTimes = 3;
    }

    public CPIDecodeResponse parseMtopResponse(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo) throws JSONException {
        // When the client produced the typed result object, its data is already a JSONObject and
        // is bound directly; otherwise the raw response's "data" field is read as a string and
        // parsed.
        if (mtopBaseOutDo instanceof LazMtopResponseResult) {
            LazMtopResponseResult outDo = (LazMtopResponseResult) mtopBaseOutDo;
            JSONObject data = (JSONObject) outDo.getData();
            return data.toJavaObject(CPIDecodeResponse.class);
        } else {
            CPIDecodeResponse result = null;
            org.json.JSONObject obj = mtopResponse.getDataJsonObject();
            if (obj != null && obj.has("data")) {
                String data = obj.getString("data");
                result = JSON.parseObject(data, CPIDecodeResponse.class);
            }
            // Null when the raw response has no data object or no "data" key, so callers must
            // check.
            return result;
        }
    }

    /**
     * fastjson binding target whose field names match the response keys exactly.
     */
    public static class CPIDecodeResponse {

        @JSONField(name = "landingPageUrl")
        public String landingPageUrl;

        @JSONField(name = "trackingType")
        public String trackingType;

        public String getLandingPageUrl() {
            return landingPageUrl;
        }

        public String getTrackingType() {
            return trackingType;
        }

        public void setLandingPageUrl(String landingPageUrl) {
            this.landingPageUrl = landingPageUrl;
        }

        public void setTrackingType(String trackingType) {
            this.trackingType = trackingType;
        }

    }

}
