/*
 * Fetches app info through a configurable channel, falling back to the default client.
 * requestAppInfo decides whether a channel applies and builds its client with createRequestClient.
 * On success it uses findErrorCode to check whether the main app failed, and if that code is
 * listed in the client's guard config it retries on the named guard channel. A failed channel
 * request is retried on the default client unless the downgrade switch is closed. When every
 * attempt fails and a main app id exists, the result is a single failed placeholder carrying the
 * last attempt's error details.
 */
package com.alibaba.triver.appinfo;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoChannelManager;
import com.alibaba.triver.appinfo.channel.AppInfoDefaultRequestClient;
import com.alibaba.triver.appinfo.channel.AppInfoMtopRequestClient;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.garbero.appinfo.channel.HttpAppInfoClient;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.RouterConfigModel;
import com.alibaba.garbero.appinfo.channel.SimpleAppInfoClient;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.utils.CommonUtils;

import app.widget.config.ZalvoVexController;
import remote.AppInfoResult2;

import java.util.ArrayList;
import java.util.List;

public class GarberoAppInfoRequestEngine implements AppInfoClient {

    /**
     * Channel type "mtop", "http" or "simple" maps to its own client, which is given the channel
     * model. Any other type, including null, gets a default client that receives no channel info.
     */
    public final IAppInfoRequestClient createRequestClient(RouterConfigModel.ChannelModel channelModel){
        if(TextUtils.equals("mtop",channelModel.type)){
            AppInfoMtopRequestClient appInfoRequestClient = new AppInfoMtopRequestClient();
            appInfoRequestClient.setRequestInfo(channelModel);
            return appInfoRequestClient;
        }else if(TextUtils.equals("http",channelModel.type)){
            HttpAppInfoClient httpAppInfoClient = new HttpAppInfoClient();
            httpAppInfoClient.setRequestInfo(channelModel);
            return httpAppInfoClient;
        }else if(TextUtils.equals("simple",channelModel.type)){
            SimpleAppInfoClient simpleAppInfoClient = new SimpleAppInfoClient();
            simpleAppInfoClient.setRequestInfo(channelModel);
            return simpleAppInfoClient;
        }else{
            return new AppInfoDefaultRequestClient();
        }
    }

    /**
     * Returns the error code of the first unsuccessful model whose app id matches, or null when
     * there is none; successful entries for the same id are ignored.
     */
    public final String findErrorCode(String appId,List<GarberoAppModel> appModels){
        for(GarberoAppModel appModel : appModels){
            if(!appModel.success) {
                if (TextUtils.equals(appModel.getAppId(), appId)) {
                    return appModel.errorCode;
                }
            }
        }
        return null;
    }

    //true when the start params ask for the default mtop request
    public final boolean isMtopDefault(AppRequestParams requestParams){
        if(requestParams!=null && requestParams.startParams!=null
                && requestParams.startParams.getBoolean("mtopDefault")){
            return true;
        }
        return false;
    }

    /**
     * Only more than one entry in the request array counts as multiple; a null array or a single
     * entry does not.
     */
    public final boolean hasMultipleRequests(AppRequestParams requestParams){
        if(requestParams!=null){
            JSONArray array = requestParams.getRequests();
            if(array!=null && array.size()>1){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needCache(AppRequestParams appRequestParams) {
        if(appRequestParams==null){
            return true;
        }
        return appRequestParams.needCache;
    }

    @Override
    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) {
        String oriUrl = appRequestParams.oriUrl;
        String appId = null;
        String errorCode = null;
        Pair<String, String> pair = appRequestParams.mainRequest;
        if(pair!=null){
            appId = pair.first;
        }
        RouterConfigModel.ChannelModel channelModel = null;
        String requestChannel = "default";
        // Any one of these sends the request straight to the default client: no main app id, a
        // not-online request, a forced default channel, a non-main process, multiple requests, or
        // the mtopDefault start param.
        if(TextUtils.isEmpty(appId) || appRequestParams.notOnline || CommonUtils.isDefaultChannelForced()
        || !ProcessUtils.isMainProcess() || hasMultipleRequests(appRequestParams) || isMtopDefault(appRequestParams)){
            //use the default request
        }else{
            //look up the configured channel
            channelModel = AppInfoChannelManager.getInstance().findChannel(appId, oriUrl);
        }
        // findChannel may also return null, which leads to the default branch below.
        AppInfoResult2 result2 = null;
        if(channelModel!=null){
            IAppInfoRequestClient appInfoRequestClient = createRequestClient(channelModel);
            requestChannel = channelModel.name;
            RVLogger.d("AppInfoCenter",appId+" "+"channel "+requestChannel+" start request.");
            result2 = appInfoRequestClient.requestAppInfo(appRequestParams);
            if(result2.success){
                //判断是否需要降级
                errorCode = findErrorCode(appId,(List<GarberoAppModel>)result2.data);
                // A success with no failed entry for the main app returns at once. Otherwise the
                // code is compared with the guard config's error codes, and a missing guard config
                // or code list returns the channel result unchanged, failed entry included.
                if(TextUtils.isEmpty(errorCode)){
                    return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                }else if(appInfoRequestClient.getGuardConfig()!=null && appInfoRequestClient.getGuardConfig().errorCode!=null){
                    boolean needGuard = false;
                    for(String code : appInfoRequestClient.getGuardConfig().errorCode){
                        if(TextUtils.equals(code,errorCode)){
                            needGuard = true;
                            break;
                        }
                    }
                    // If the guard channel name is not found, the first channel's result is
                    // returned. If the guard request fails, control falls to the failure path with
                    // the guard's result. A successful guard result is still labelled with the
                    // first channel's name.
                    if(needGuard){
                        channelModel = AppInfoChannelManager.getInstance().getChannelByName(appInfoRequestClient.getGuardConfig().channel);
                        if(channelModel!=null){
                            appInfoRequestClient = createRequestClient(channelModel);
                            RVLogger.d("AppInfoCenter",appId+" "+"channel "+requestChannel+" request fail, guardChannel "+channelModel.name+" request start.");
                            result2 = appInfoRequestClient.requestAppInfo(appRequestParams);
                            if(result2.success){
                                return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                            }
                        }else{
                            return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                        }
                    }else{
                        return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                    }
                }else{
                    return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                }
            }else{
                // When the downgrade switch is closed, the failed channel result is kept. A
                // successful default retry is labelled with the configured channel name, not
                // "default".
                if(!ZalvoVexController.isCdnRequestDowngradeClosed()){
                    RVLogger.d("AppInfoCenter",appId+requestChannel+" "+"request downgrade to default, start request.");
                    //downgrade to the default channel
                    AppInfoDefaultRequestClient defaultRequestClient = new AppInfoDefaultRequestClient();
                    result2 = defaultRequestClient.requestAppInfo(appRequestParams);
                    if(result2.success){
                        return new AppInfoResult(requestChannel,(List<GarberoAppModel>)result2.data);
                    }
                }
            }
        }else{
            RVLogger.d("AppInfoCenter",appId+" "+"channel default"+" start request.");
            AppInfoDefaultRequestClient defaultRequestClient = new AppInfoDefaultRequestClient();
            result2 = defaultRequestClient.requestAppInfo(appRequestParams);
            if(result2.success){
                return new AppInfoResult("default",(List<GarberoAppModel>)result2.data);
            }
        }
        // Here result2 holds the last failed attempt, whether from the channel, the guard or the
        // default client. Every path to this point has assigned it, so its error fields can be
        // read below.
        RVLogger.d("AppInfoCenter",appId+" channel "+requestChannel+" request fail.");
        Pair<String, String> mainPair = appRequestParams.mainRequest;
        if(mainPair==null){
            return null;
        }
        // The placeholder is built only for a non-empty main app id, and it carries the channel
        // name that was first chosen.
        if(!TextUtils.isEmpty(mainPair.first)){
            List<GarberoAppModel> appModels = new ArrayList<GarberoAppModel>();
            GarberoAppModel garberoAppModel = new GarberoAppModel();
            garberoAppModel.success = false;
            garberoAppModel.errorCode = result2.errorCode;
            garberoAppModel.errorMsg = result2.errorMsg;
            garberoAppModel.extInfo = (JSONObject)result2.extInfo;
            AppInfoModel appInfo = new AppInfoModel();
            appInfo.setAppId(appRequestParams.mainRequest.first);
            garberoAppModel.setAppInfoModel(appInfo);
            appModels.add(garberoAppModel);
            return new AppInfoResult(requestChannel,appModels);
        }
        return null;
    }

}
