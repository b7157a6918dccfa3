/*
 * Requests a download URL for a stored object key through an asynchronous network call and hands
 * the result to a GetResultListener. The API name comes from the registered remote-API map. The
 * arguments fill a GetDownloadTokenRequest, which is wrapped by buildRequest and sent on
 * connection type 1. The reply is parsed into GetDownloadTokenResponse, and its downloadUrl goes
 * to onSuccess.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteListener;

import oss.AliyunOssFileManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Desc: 获取文件下载链接
 */

public class GetDownloadToken {

    public void getDownloadToken(@NonNull String objectKey, @Nullable Integer width, @Nullable Integer height, @Nullable Integer rotation, @NonNull final GetResultListener<String, Object> listener){
        // api stays null when no env params provider is registered, which leads into the
        // not-registered branch below.
        String api = null;
        if (ConfigManager.getInstance().getEnvParamsProvider() != null) {
            api = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_download_token_api_key");
        }
        // Debug builds fail fast with an exception; release builds report the error to the
        // listener and return without sending anything.
        if(TextUtils.isEmpty(api)){
            if(Env.isDebug()){
                throw new IllegalStateException("Remote api not registered");
            }else{
                listener.onError(null, "Remote api not registered", null);
                return;
            }
        }
        GetDownloadTokenRequest request = new GetDownloadTokenRequest();
        request.setAPI_NAME(api);
        request.setObjectKey(objectKey);
        // Null dimensions are left unset, so the request keeps width and heigth null and rotation
        // 0.
        if(width != null){
            request.setWidth(width);
        }
        if(height != null){
            request.setHeigth(height);
        }
        if(rotation != null){
            request.setRotation(rotation);
        }
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(AliyunOssFileManager.buildRequest(request), GetDownloadTokenResponse.class, new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                // A success with a missing body or missing data is still reported to the listener
                // as onError with all-null arguments.
                if(null != baseOutDo && baseOutDo instanceof GetDownloadTokenResponse){
                    GetDownloadTokenResponse dataResponse = (GetDownloadTokenResponse)baseOutDo;
                    if(dataResponse.getData() != null) {
                        listener.onSuccess(dataResponse.getData().downloadUrl, null);
                        return;
                    }
                }
                listener.onError(null, null, null);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Network failures pass the response's return code and message through as the
                // error code and text.
                listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            }
        });
    }
}
