/*
 * Fetches the home campaign widget list through an mtop call, which may be served from cache, and
 * hands the result to the presenter. The response's "result" field is parsed with fastjson into
 * CampaignEntity objects. Cached data goes through the same success path as network data, so the
 * presenter handles both the same way, and errors only notify the presenter.
 */
package com.global.seller.center.home.widgets.campaign;

import com.global.seller.center.home.widgets.campaignV2.CampaignEntity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import lib.seller.center.shared.business.dynamic.framework.base.BaseMtopModel;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.List;

import org.json.JSONObject;

public class CampaignModel extends BaseMtopModel {

    private static final String TAG = "CampaignModel";

    private CampaignContract.Presenter presenter;

    public CampaignModel(CampaignContract.Presenter presenter) {
        this.presenter = presenter;
        // The default API name. loadData puts it back if mMtopApi has been cleared.
        mMtopApi = "mtop.lazada.lsms.index.widgets.get";
    }

    @Override
    public void loadData(boolean isFromCache) {
        AppLogger.d("dynamic_fw", TAG, "loadData()");
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.lazada.lsms.index.widgets.get";
        }
        // Missing or empty parameters are sent as an empty JSON object.
        String mtopParams = !TextUtils.isEmpty(mMtopParams) ? mMtopParams : "{}";
        // isFromCache is passed straight to NetUtil, which decides whether the cache callback is
        // used.
        NetUtil.postStringMaybeCached(mMtopApi, mtopParams, isFromCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject dataJsonObject) {
                AppLogger.d("dynamic_fw", TAG, "onResponseError(), retCode = " + errorCode + ", retMsg = " + errorMsg);
                presenter.onResponseError();
            }

            @Override
            public void onResponseSuccess(String resultCode, String successMsg, JSONObject dataJsonObject) {
                AppLogger.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + resultCode +
                        ", retMsg = " + successMsg + ", dataJson = " + (null == dataJsonObject ? "null" : dataJsonObject.toString()));
                // The "result" field is expected to hold the text of a JSON array of campaign
                // objects.
                List<CampaignEntity> entities = JSON.parseArray(dataJsonObject.optString("result"), CampaignEntity.class);
                presenter.onResponseSuccess(entities);
            }

            @Override
            public void onCache(JSONObject resultJsonObj) {
                AppLogger.d("dynamic_fw", TAG, "onCache()");
                // Cached data is handed on with the result code "cache", so logs can tell it apart
                // from a network reply.
                onResponseSuccess("cache", "result from cache", resultJsonObj);
            }
        });
    }

}
