/*
 * Contract for two asynchronous remote pop layer calls, an exposure report and a config lookup,
 * both answered through the one Callback type below.
 */
package com.zalnotra.android.provider.poplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public interface ILazPopLayerAPI {

    void callbackOnExposure(@NonNull String paramJsonString, @NonNull Callback callback);

    /**
     * PopLayer: 获取广告页配置信息
     */
    void getPopLayerConfigInfo(Map<String, String> params, Callback callback);

    interface Callback {

        /**
         * @param timeInfoMap callbackOnExposure 调用 onSuccess 时 dataJsonObject 与 timeInfoMap 均为 null
         */
        void onSuccess(@Nullable JSONObject dataJsonObject, @Nullable Map<String, String> timeInfoMap);

        /**
         * Codes may be set locally rather than taken from the response, as for a parse failure.
         */
        void onFailure(MtopResponse response, String errorCode, String errorMessage);

    }

}
