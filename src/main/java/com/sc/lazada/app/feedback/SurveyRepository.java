/*
 * Fetches survey configs for a venture and platform through a single mtop call. The response's
 * "result" object is converted to a fastjson JSONObject and passed to the listener. Parse failures
 * are reported via onFailed, and a null listener means the response is ignored.
 */
package com.sc.lazada.app.feedback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.survey.ISurveyRepository;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public class SurveyRepository implements ISurveyRepository {

    private static final String API = "mtop.lazada.cco.survey.portal.getAll";

    @Override
    public void requestSurveyConfigs(String venture, String platform, final OnResultListener<JSONObject> listener) {
        JSONObject paramObject = new JSONObject();
        paramObject.put("venture", venture);
        paramObject.put("platform", platform);
        NetUtil.postStringParam(API, paramObject.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMessage, org.json.JSONObject data) {
                if (listener != null) {
                    try {
                        // Converts the org.json "result" into text and reparses it with fastjson.
                        // A missing key, null data or malformed content lands in the catch.
                        // Because onSuccess is inside the try, an exception thrown by the
                        // listener's own onSuccess also leads to onFailed.
                        JSONObject result = JSON.parseObject(data.getJSONObject("result").toString());
                        listener.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(errorCode, e.getMessage());
                    }
                }
            }
        });
    }
}
