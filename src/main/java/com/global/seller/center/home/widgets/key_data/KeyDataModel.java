/*
 * Requests the key-data list from the network under the model's API name, with the caller's
 * parameters and cache choice, and reports the outcome to the presenter through onGetData. A
 * successful response has its "model" field parsed into KeyDataEntity objects and passed on. A
 * cached payload takes the same parse-and-deliver path as a live response. An error delivers null,
 * which the widget treats as a failure. A successful response whose JSON body is null delivers
 * nothing.
 */
package com.global.seller.center.home.widgets.key_data;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class KeyDataModel extends ApiModel {
    /**
     * Receives every result of requestData; it is set once from the constructor.
     */
    public KeyDataContract.Presenter presenter;
    public static final String TAG = KeyDataModel.class.getSimpleName();

    public KeyDataModel(KeyDataContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean needCache, String apiParam) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData(), useCache = " + needCache);

        NetUtil.postStringMaybeCached(this.getApiName(), apiParam, needCache,
                new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess, dataJson = "
                                + ((dataJson == null) ? "null" : dataJson.toString()));
                        if (dataJson != null) {
                            // The "model" field is read as a string and parsed by fastjson as a
                            // JSON array, one KeyDataEntity per element.
                            List<KeyDataEntity> entityList = JSON.parseArray(dataJson.optString("model"), KeyDataEntity.class);
                            presenter.onGetData(entityList);
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + retCode
                                + ", retMsg = " + retMsg);
                        // Null, not an empty list, signals failure, so the view can tell an error
                        // apart from a response with no entries.
                        presenter.onGetData(null);
                    }


                    @Override
                    public void onCache(JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onCache, dataJson = "
                                + ((dataJson == null) ? "null" : dataJson.toString()));
                        // Cached JSON is fed through onResponseSuccess with "onCache" as both code
                        // and message, so parsing and delivery are written once.
                        onResponseSuccess("onCache", "onCache", dataJson);
                    }

                });
    }
}
