/*
 * Fetches growth-center challenge data through the mtop network layer and hands the parsed result
 * to the presenter given at construction. loadData uses the inherited mMtopApi and mMtopParams
 * when set, and otherwise falls back to a default API name and an empty JSON object. Cached
 * replies, live successes and errors all end in presenter.onGetChallengeData, with null standing
 * for failure, so the presenter must accept a null bean.
 */
package com.global.seller.center.home.widgets.growthcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.growthcenter.bean.GrowthBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import lib.seller.center.shared.business.dynamic.framework.base.BaseMtopModel;
import com.global.seller.center.middleware.log.AppLogger;

import org.json.JSONObject;

public class GrowthCenterModel extends BaseMtopModel {

    private static final String TAG = "GrowthCenterModel";
    private GrowthCenterContract.Presenter presenter;

    public GrowthCenterModel(GrowthCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean fromCache) {
        AppLogger.debug("dynamic_fw", TAG, "loadData()");

        // The default is written back into mMtopApi, so later calls keep using it unless the field
        // is set again.
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.lazada.lsms.growthcenter.topchallenges.get";
        }
        String params = "{}";
        if (!TextUtils.isEmpty(mMtopParams)) {
            params = mMtopParams;
        }

        // fromCache is passed straight through; when a stored reply is delivered, onCache routes
        // it into the same success path below.
        NetUtil.postStringMaybeCached(mMtopApi, params, fromCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                AppLogger.debug("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetChallengeData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {

                AppLogger.debug("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode
                        + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));

                GrowthBean growthBean;
                try {
                    // fastjson maps the data JSON onto GrowthBean; any parse failure is turned
                    // into an error call, so the presenter receives null rather than a partial
                    // bean.
                    growthBean = JSON.parseObject(dataJson.toString(), GrowthBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponseError("exception", e.getMessage(), dataJson);
                    return;
                }

                presenter.onGetChallengeData(growthBean);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                AppLogger.debug("dynamic_fw", TAG, "onCache()");
                // Cached data follows the normal success route with retCode "cache", so it is
                // parsed and delivered exactly like a network reply.
                onResponseSuccess("cache", "result from cache", dataJson);
            }
        });
    }

}
