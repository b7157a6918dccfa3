/*
 * Fetches university card data, possibly from cache, and hands the parsed entity to the presenter
 * given at construction. Errors are passed on as a null card, while a success with a null body
 * produces no callback at all. Cached results go through the same success path as network ones.
 */
package com.global.seller.center.home.widgets.university;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class UniversityModel extends ApiModel {
    public static final String TAG = "UniversityModel";
    public IUniversityContract.IPresenter presenter;

    public UniversityModel(IUniversityContract.IPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void requestData(boolean cached, String param) {
        NetUtil.postStringMaybeCached(getApiName(), param, cached, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                // A null card tells the view to keep its last card, or to hide itself if it has
                // none.
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                if (jsonObject != null) {
                    // Only the "model" field of the response is parsed into the entity.
                    UniversityCardEntity card = JSON.parseObject(jsonObject.optString("model"), UniversityCardEntity.class);
                    presenter.onGetData(card);
                }
            }

            @Override
            public void onCache(JSONObject jsonObject) {
                onResponseSuccess("onCache", "onCache", jsonObject);
            }
        });
    }
}
