/*
 * Answers whether every name in the methodNames param passes the factory's name check. It always
 * replies with a success result whose data is a JSON string such as {"isContain":true}. A missing
 * list, any empty or unknown name, or any exception gives isContain false; an empty list gives
 * true, because the loop never runs.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.weex.FetchCallerFactory;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

public class FetchIsSupportAllMethodCaller extends FetchBaseCaller {
    public FetchIsSupportAllMethodCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {
            // A value that is not a fastjson JSONArray, such as a plain Java list, fails the cast
            // and ends in the catch with false.
            JSONArray methodNames = (JSONArray) getParams().get("methodNames");
            //list不存在返回false!!
            if (methodNames == null) {
                callSuccess(false, backCall);
                return;
            }
            for (int i = 0; i < methodNames.size(); i++) {
                String method = methodNames.getString(i);
                // Stops at the first failing name. For example, ["getPic","saveFileCache"] gives
                // false at index 1, because saveFileCache is not in the factory's name list.
                if (TextUtils.isEmpty(method) || !FetchCallerFactory.isContainFetcherCaller(method)) {
                    callSuccess(false, backCall);
                    return;
                }
            }
            //检查全部通过
            callSuccess(true, backCall);

        } catch (Exception e) {
            e.printStackTrace();
            callSuccess(false, backCall);
        }

    }

    /**
     * The result key is always "success", even when isContain is false; callers must read the flag
     * inside data.
     */
    private void callSuccess(boolean isContain, FetchResultCallback backCall){
        JSONObject resultData = new JSONObject();
        resultData.put("isContain",isContain);
        buildSuccessWithDataPara(JSON.toJSONString(resultData), backCall);
    }
}
