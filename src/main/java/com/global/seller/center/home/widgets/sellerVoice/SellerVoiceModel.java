/*
 * Fetches the seller-voice tile list through a possibly cached network call and hands the parsed
 * entities to the presenter. Cached and fresh responses share one parsing path, and errors reach
 * the presenter as null.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class SellerVoiceModel extends ApiModel {

    @NonNull
    public ISellerVoiceContract.IPresenter presenter;

    public SellerVoiceModel(@NonNull ISellerVoiceContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean useFresh, String version) {
        NetUtil.postStringMaybeCached(getApiName(), version, useFresh, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject cacheResponse) {
                // Cached payloads replay through the success handler, so they are parsed the same
                // way as fresh ones.
                onResponseSuccess("onCache", "onCache", cacheResponse);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // A null payload produces no callback at all, so the view keeps what it already
                // shows.
                if (data != null) {
                    List<SellerVoiceEntity> entities = JSON.parseArray(data.optString("model"), SellerVoiceEntity.class);
                    presenter.onGetData(entities);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                // Null signals failure; the view reports it and leaves its list unchanged.
                presenter.onGetData(null);
            }
        });
    }
}
