/*
 * Decides whether a real MTOP request matches a prefetched one by comparing the two MtopRequest
 * objects taken from the builders. isSameRequest checks the API key, then needEcode, then
 * needSession, and finally the JSON data through compareJsonStr, which recurses into nested
 * values. Each mismatch puts missKey, missMsg, prefetchValue and realValue into result.a(), and
 * comparison stops at the first one, so only a single difference is reported. hitTime is set here
 * and read by the prefetch callback in LazScheduleMtopTask to label how the prefetch was used.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;

public class LazScheduleMtopComparator implements MtopPrefetch.IPrefetchComparator {

    /**
     * Stays -1 until compare gets a result whose b() is true; after that it holds the wall-clock
     * time in ms of the latest such comparison.
     */
    public long hitTime = -1;

    @Override
    public MtopPrefetch.b_2 compare(MtopBuilder realMtopBuilder, MtopBuilder prefetchMtopBuilder) {
        // If either builder, either l() or the prefetch builder's n() is null, no comparison runs:
        // a new b_2 with no mismatch entries is returned and hitTime is left as it was.
        if (realMtopBuilder != null && prefetchMtopBuilder != null && realMtopBuilder.l() != null && prefetchMtopBuilder.l() != null && prefetchMtopBuilder.n() != null) {
            // The ignore list passed as the third argument is taken from the prefetch builder
            // only.
            MtopPrefetch.b_2 result = isSameRequest(realMtopBuilder.l().b, prefetchMtopBuilder.l().b, prefetchMtopBuilder.n().h);
            if (result != null && result.b()) {
                hitTime = System.currentTimeMillis();
            }

            return result;
        }

        return new MtopPrefetch.b_2();
    }

    private MtopPrefetch.b_2 isSameRequest(MtopRequest realRequest, MtopRequest prefetchRequest, List<String> ignoreParams) {
        MtopPrefetch.b_2 result = new MtopPrefetch.b_2();
        // An empty real key fails this test even when the prefetch key is empty too, and is
        // reported in the apiKey branch.
        if (!TextUtils.isEmpty(realRequest.getKey()) && realRequest.getKey().equals(prefetchRequest.getKey())) {
            // The flag checks run in this order and stop at the first difference, so a request
            // that differs in both needEcode and needSession reports only needEcode.
            if (realRequest.isNeedEcode() != prefetchRequest.isNeedEcode()) {
                result.a().put("missKey", "needEcode");
                result.a().put("missMsg", "missEcode");
                result.a().put("prefetchValue", String.valueOf(prefetchRequest.isNeedEcode()));
                result.a().put("realValue", String.valueOf(realRequest.isNeedEcode()));
            } else if (realRequest.isNeedSession() != prefetchRequest.isNeedSession()) {
                result.a().put("missKey", "needSession");
                result.a().put("missMsg", "missSession");
                result.a().put("prefetchValue", String.valueOf(prefetchRequest.isNeedSession()));
                result.a().put("realValue", String.valueOf(realRequest.isNeedSession()));
            } else if (compareJsonStr("baseKey", prefetchRequest.getData(), realRequest.getData(), ignoreParams, result)) {
                result.d(true);
            }
        } else {
            result.a().put("missKey", "apiKey");
            result.a().put("missMsg", "missApi");
            result.a().put("prefetchValue", prefetchRequest.getKey());
            result.a().put("realValue", realRequest.getKey());
        }

        return result;
    }

    /**
     * Returns true when both strings hold the same content after dropping ignored keys and empty
     * values, comparing top-level values as strings and recursing into each. Example: prefetch
     * {"a":"1","mobile_prefetch":"true"} and real {"a":"1"} with mobile_prefetch ignored both
     * filter to {"a":"1"}, the sizes are 1 and 1, and the recursive call on "1" and "1" returns
     * true.
     */
    private boolean compareJsonStr(String key, String prefetchParamSnapShot, String realParamSnapShot, List<String> ignoreParams, MtopPrefetch.b_2 result) {
        // Identical strings, including both null or both empty, match without any parsing.
        if ((TextUtils.isEmpty(prefetchParamSnapShot) && TextUtils.isEmpty(realParamSnapShot)) || TextUtils.equals(prefetchParamSnapShot, realParamSnapShot)) {
            return true;
        } else if (TextUtils.isEmpty(prefetchParamSnapShot) || TextUtils.isEmpty(realParamSnapShot)) {
            result.a().put("missKey", key);
            result.a().put("missMsg", "emptyValue");
            result.a().put("prefetchValue", prefetchParamSnapShot);
            result.a().put("realValue", realParamSnapShot);

            return false;
        } else {
            try {
                // Both sides must parse as JSON objects; any exception here or in the loops below
                // is caught and reported as parseError under the current key.
                JSONObject prefetchJsonObject = JSON.parseObject(prefetchParamSnapShot);
                JSONObject realJsonObject = JSON.parseObject(realParamSnapShot);

                Map<String, Object> prefetchValueMap = new HashMap();
                Map<String, Object> realValueMap = new HashMap();

                for (String prefetchKey : prefetchJsonObject.keySet()) {
                    // Keys whose value reads as empty or null are dropped, so {"a":""} and {}
                    // compare equal; values are kept as strings, so a nested object reaches the
                    // recursive call as JSON text.
                    if (!TextUtils.isEmpty(prefetchKey) && !TextUtils.isEmpty(prefetchJsonObject.getString(prefetchKey))) {
                        if (ignoreParams == null || !ignoreParams.contains(prefetchKey)) {
                            prefetchValueMap.put(prefetchKey, prefetchJsonObject.getString(prefetchKey));
                        }
                    }
                }

                for (String realKey : realJsonObject.keySet()) {
                    if (!TextUtils.isEmpty(realKey) && !TextUtils.isEmpty(realJsonObject.getString(realKey))) {
                        if (ignoreParams == null || !ignoreParams.contains(realKey)) {
                            realValueMap.put(realKey, realJsonObject.getString(realKey));
                        }
                    }
                }

                // Sizes are compared after filtering; with equal sizes, a key present only on the
                // real side still fails below, because realValueMap.get returns null and the
                // recursive call reports emptyValue.
                if (prefetchValueMap.size() != realValueMap.size()) {
                    result.a().put("missKey", key);
                    result.a().put("missMsg", "diffSize");
                    result.a().put("prefetchValue", JSON.toJSONString(prefetchValueMap));
                    result.a().put("realValue", JSON.toJSONString(realValueMap));

                    return false;
                }

                // compare each value recursively, nested JSON strings are compared key by key
                for (String prefetchKey : prefetchValueMap.keySet()) {
                    String sub_prefetchParamSnapShot = (String) prefetchValueMap.get(prefetchKey);
                    String sub_realParamSnapShot = (String) realValueMap.get(prefetchKey);

                    // The child key becomes the reported missKey for a nested mismatch; since
                    // HashMap iteration order is not fixed, which of several differing keys gets
                    // reported can vary.
                    if (!compareJsonStr(prefetchKey, sub_prefetchParamSnapShot, sub_realParamSnapShot, ignoreParams, result)) {
                        return false;
                    }
                }
            } catch (Throwable e) {
                result.a().put("missKey", key);
                result.a().put("missMsg", "parseError");
                result.a().put("prefetchValue", prefetchParamSnapShot);
                result.a().put("realValue", realParamSnapShot);

                return false;
            }
        }

        return true;
    }

}
