/*
 * Asks the server to translate a product title from the EN_PK language into one target language
 * and reports the outcome through IMultiLanguageCallback. The request body holds two entries: the
 * source with its text, and the target with an empty value. It is posted with optType
 * queryTitleMultiLanguage. On success the response's data.dataSource is searched for the entry
 * keyed by the target. A blank result and a missing one both arrive as success with an empty
 * string.
 */
package com.sc.lazada.addproduct.view.productlisting.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.addproduct.util.MultiLanguageType;
import com.sc.lazada.addproduct.view.productlisting.callback.IMultiLanguageCallback;

import java.util.HashMap;
import java.util.Map;

public class ProductListingModel {

    private static final String API_MULTI_LANGUAGE_PRODUCT_NAME = "mtop.daraz.merchant.product.publish.async";

    /**
     * target2Type becomes the target entry's label and target2Value its key; that key is also what
     * the response is matched on.
     */
    public void obtainMultiLanguage(String enPkValue, String target2Type, String target2Value, IMultiLanguageCallback callback) {
        JSONObject enPJson = new JSONObject();
        enPJson.put("label", MultiLanguageType.EN_PK.label);
        enPJson.put("value", enPkValue);
        enPJson.put("key", MultiLanguageType.EN_PK.key);

        JSONObject target2Json = new JSONObject();
        target2Json.put("label", target2Type);
        // The target is sent with an empty value for the server to fill.
        target2Json.put("value", "");
        target2Json.put("key", target2Value);

        JSONArray jsonArray = new JSONArray();
        jsonArray.add(enPJson);
        jsonArray.add(target2Json);

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("value", jsonArray);

        Map<String, String> params = new HashMap<>();
        params.put("jsonBody", jsonBody.toJSONString());
        params.put("optType", "queryTitleMultiLanguage"); //触发多语言

        NetUtil.postDefaultMap(API_MULTI_LANGUAGE_PRODUCT_NAME, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String responseBodyStr, org.json.JSONObject jsonData) {
                // A missing data or dataSource is reported as success with "", just like an
                // unmatched result.
                if (null == jsonData
                        || jsonData.isNull("data")
                        || jsonData.optJSONObject("data").isNull("dataSource")) {
                    if (callback != null) {
                        callback.obtainMultiLanguage(true, "", "");
                    }
                    return;
                }
                org.json.JSONArray dataArray = jsonData.optJSONObject("data").optJSONArray("dataSource");
                if (null == dataArray
                        || dataArray.length() == 0) {
                    if (callback != null) {
                        callback.obtainMultiLanguage(true, "", "");
                    }
                    return;
                }
                // The first entry whose key equals target2Value wins. For example, dataSource
                // [{key: EN_PK's key, ...}, {key: target2Value, value: "X"}] reports "X".
                for (int i = 0; i < dataArray.length(); i++) {
                    org.json.JSONObject values = dataArray.optJSONObject(i);
                    if (TextUtils.equals(values.optString("key"), target2Value)) {
                        if (callback != null) {
                            callback.obtainMultiLanguage(true, values.optString("value"), "");
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.obtainMultiLanguage(true, "", "");
                }
            }

            @Override
            public void onResponseError(String api, String responseBodyStr, org.json.JSONObject jsonData) {
                // Failure reports isSuccess false, a null value, and the raw response body as
                // errorMsg.
                if (callback != null) {
                    callback.obtainMultiLanguage(false, null, responseBodyStr);
                }
            }
        });
    }

}
