/*
 * Adapts the mtop app-info client to the container's AppInfoClient contract. On success it tags
 * every returned model with an app channel of 4 and wraps the list under the "default" channel
 * name. On failure it builds one error model for the main app, so the error code, message and
 * extra data reach the caller as a model rather than as an exception. needCache answers false for
 * every request.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.core.AppInfoClient;
import com.alibaba.garbero.appinfo.core.AppRequestParams;

import remote.AppInfoResult2;

import java.util.ArrayList;
import java.util.List;

public class LazAppInfoRequestEngine implements AppInfoClient {


    @Override
    public AppInfoResult requestAppInfo(AppRequestParams appRequestParams) {
        RVLogger.d("AppInfoCenter", (appRequestParams.mainRequest != null ? appRequestParams.mainRequest.first : null) + " channel default start request.");
        AppInfoResult2<List<GarberoAppModel>, JSONObject> result2 = new LazAppInfoDefaultRequestClient().requestAppInfo(appRequestParams);
        if (result2.success) {
            List<GarberoAppModel> garberoAppModels = result2.data;
            // Null entries in the list are skipped, not removed, so the returned list keeps its
            // original size and order.
            for (GarberoAppModel garberoAppModel : garberoAppModels) {
                if (garberoAppModel != null) {
                    JSONObject extInfo = garberoAppModel.getExtendInfos();
                    // A model with no extend-info map gets a new one attached, so the appChannel
                    // tag is always stored on the model itself.
                    if (extInfo == null) {
                        extInfo = new JSONObject();
                        garberoAppModel.setExtendInfos(extInfo);
                    }
                    extInfo.put("appChannel", 4);
                }
            }
            return new AppInfoResult("default", garberoAppModels);
        } else {
            //requestFail, AppModel里保存了error的信息
            RVLogger.d("AppInfoCenter", (appRequestParams.mainRequest != null ? appRequestParams.mainRequest.first : null) + " channel default request fail.");
            // Without a main request there is no app id to attach an error to, so null is
            // returned.
            if (appRequestParams.mainRequest == null) {
                return null;
            }
            // An empty app id also falls through to the final null. Only a non-empty id produces
            // the single failed model, whose AppInfoModel carries that id so the caller can match
            // the error to the app.
            if (!TextUtils.isEmpty(appRequestParams.mainRequest.first)) {
                List<GarberoAppModel> garberoAppModels = new ArrayList<>();
                GarberoAppModel appModel = new GarberoAppModel();
                appModel.success = false;
                appModel.errorCode = result2.errorCode;
                appModel.errorMsg = result2.errorMsg;
                appModel.extInfo = result2.errorData;
                AppInfoModel appInfoModel = new AppInfoModel();
                appInfoModel.setAppId(appRequestParams.mainRequest.first);
                appModel.setAppInfoModel(appInfoModel);
                garberoAppModels.add(appModel);
                return new AppInfoResult("default", garberoAppModels);
            }
        }
        return null;
    }

    /**
     * Returns false whatever the params, so no request is marked for caching.
     */
    @Override
    public boolean needCache(AppRequestParams appRequestParams) {
        return false;
    }
}
