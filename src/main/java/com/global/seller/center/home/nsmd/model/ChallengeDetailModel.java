/*
 * Fetches the detail of one challenge by id and hands the parsed ChallengeDetailData to a callback
 * stored on the instance. The callback field is read when the response arrives, not when the
 * request is sent. setDataListener must therefore be called before the reply comes back, and
 * replacing it in between sends the result to the new callback.
 */
package com.global.seller.center.home.nsmd.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.nsmd.dto.ChallengeDetailData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChallengeDetailModel {
    private String API_CHALLENGE_DETAIL = "mtop.daraz.merchant.growth.challenge.detail.v2";

    private ChallengeDetailCallback callback;

    public void obtainDetail(String id, String join) {
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The terminal value "1" is sent on every request, as in the home challenge list call.
        params.put("terminal", "1");
        // join is sent only when it is non-empty, so both null and "" leave the key out.
        if (!TextUtils.isEmpty(join)) {
            params.put("join", join);
        }
        NetUtil.postDefaultMap(API_CHALLENGE_DETAIL, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String ret, String errorMsg, JSONObject data) {
                if (callback != null) {
                    callback.obtainDetail(false, null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String ret, String errorMsg, JSONObject data) {
                // The whole data.data object is parsed into ChallengeDetailData. When it is
                // absent, the call is reported as failure.
                if (data != null && !data.isNull("data")) {
                    ChallengeDetailData result = JSON.parseObject(data.optJSONObject("data").toString(), ChallengeDetailData.class);
                    if (callback != null) {
                        callback.obtainDetail(true, result, "");
                    }
                } else {
                    if (callback != null) {
                        callback.obtainDetail(false, null, errorMsg);
                    }
                }
            }
        });
    }

    public void setDataListener(ChallengeDetailCallback callback) {
        this.callback = callback;
    }

    public interface ChallengeDetailCallback {
        void obtainDetail(boolean isSuccess, ChallengeDetailData data, String errorMsg);
    }
}
