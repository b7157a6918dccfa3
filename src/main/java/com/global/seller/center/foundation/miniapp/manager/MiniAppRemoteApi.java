/*
 * Holds a shared instance that sends two mini app Mtop GET calls, each at version 1.0 with a JSON
 * body, through MtopClient, and hands the results to the caller's IRemoteBaseListener.
 */
package com.global.seller.center.foundation.miniapp.manager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

import app.network.mtop.MtopClient;
import app.network.mtop.MtopRequestParams;

/*
 * 小程序 remote 接口类
 */
public class MiniAppRemoteApi {

    public MiniAppRemoteApi() {}

    /**
     * The holder class, and with it the instance, is initialized on first access to INSTANCE,
     * which getInstance triggers.
     */
    public static final class InstanceHolder {
        public static final MiniAppRemoteApi INSTANCE = new MiniAppRemoteApi();
    }

    public static MiniAppRemoteApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The request data holds only appKey, and null is passed as the third MtopClient argument.
     */
    public void fetchAuthCode(IRemoteBaseListener listener,String appKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appKey", appKey);
        MtopRequest mtopRequest = new MtopRequestParams.RequestBuilder()
                .withApiName("mtop.lazada.miniapp.getauthcode")
                .withVersion("1.0")
                .withData(jsonObject.toJSONString())
                .build();
        MtopClient.getInstance().send(mtopRequest, MethodEnum.GET, null, listener);

    }

    /**
     * Sends an empty JSON object and uses sendOriginalJson instead of send.
     */
    public void preloadAppInfo(IRemoteBaseListener listener){
        JSONObject object=new JSONObject();
        MtopRequest mtopRequest = new MtopRequestParams.RequestBuilder()
                .withApiName("mtop.lazada.miniapp.preload.appInfo")
                .withVersion("1.0")
                .withData(object.toJSONString())
                .build();
        MtopClient.getInstance().sendOriginalJson(mtopRequest, MethodEnum.GET, null, listener);
    }

}
