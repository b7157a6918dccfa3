/*
 * Fetches app info through the default request client only. On success it tags each returned
 * model's extend info with appChannel 4 and labels the result "default". On failure it builds a
 * single failed placeholder model under the main request's app id. That placeholder carries the
 * client's error code, message and extra info, so callers still get an entry for the app they
 * asked about. With no main request or an empty app id it returns null, and needCache always
 * answers false.
 */
package com.alibaba.triver.appinfo;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoDefaultRequestClient;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.garbero.appinfo.core.AppRequestParams;

import remote.AppInfoResult2;

import java.util.ArrayList;
import java.util.List;

public class AppInfoRequestEngine implements AppInfoClient {

    @Override
    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) {
        String appId = null;
        Pair<String, String> pair = appRequestParams.mainRequest;
        if(pair!=null){
            appId = pair.first;
        }
        RVLogger.d("AppInfoCenter",appId+" "+"channel default"+" start request.");
        AppInfoDefaultRequestClient defaultRequestClient = new AppInfoDefaultRequestClient();
        AppInfoResult2 result2 = defaultRequestClient.requestAppInfo(appRequestParams);
        // On success, data is cast to a list of GarberoAppModel and null entries are skipped. A
        // missing extend-info object is created and attached before the channel marker is written,
        // so the marker ends up on the model itself.
        if(result2.success){
            List<GarberoAppModel> appModels = (List<GarberoAppModel>)result2.data;
            for(AppModel appModel : appModels){
                if(appModel!=null) {
                    JSONObject jsonObject = appModel.getExtendInfos();
                    if(jsonObject==null){
                        jsonObject = new JSONObject();
                        appModel.setExtendInfos(jsonObject);
                    }
                    jsonObject.put("appChannel", 4);
                }
            }
            return new AppInfoResult("default",appModels);
        }else{
            RVLogger.d("AppInfoCenter",appId+" "+"channel default"+" request fail.");
        }
        // Reached only after a failed request; the placeholder is built only when the main request
        // names a non-empty app id.
        Pair<String, String> mainPair = appRequestParams.mainRequest;
        if(mainPair==null){
            return null;
        }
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
            return new AppInfoResult("default",appModels);
        }
        return null;
    }

    @Override
    public boolean needCache(AppRequestParams appRequestParams) {
        return false;
    }


}
