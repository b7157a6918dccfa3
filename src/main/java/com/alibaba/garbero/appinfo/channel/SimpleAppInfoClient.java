/*
 * Builds app info locally, without a network call, by taking a template's app model (the preset
 * one first, then the cached one) and rewriting it with values from the launch URL's query.
 * requestAppInfo passes through a chain of guards: feature switch, async-load scene, empty URL,
 * required params, template white list, and template availability and expiry. It then copies the
 * model through JSON and fills in the app id, key, name, logo, seller and biz types, returning the
 * copy as a one-element list. Every guard failure returns a result with success false.
 * channelModel is used only to supply the guard config.
 */
package com.alibaba.garbero.appinfo.channel;


import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.garbero.appinfo.core.AppRequestParams;

import app.info.AppInfoConfig;
import app.util3.CommonUtils2;
import remote.AppInfoResult2;
import com.alibaba.triver.appinfo.channel.RouterConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAppInfoClient implements IAppInfoRequestClient {

    public RouterConfigModel.ChannelModel channelModel;

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel model) {
        this.channelModel = model;
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        if (channelModel != null) {
            return channelModel.guardConfig;
        }
        return null;
    }

    /**
     * Reads the forceSimpleRequest flag from the start params and returns false when there are no
     * params. The flag bypasses the expired-sync check, the forceAsyncUpdate marker and the
     * response delay.
     */
    public final boolean isForceSimpleRequest(AppRequestParams requestParams) {
        if (requestParams == null || requestParams.startParams == null) {
            return false;
        }

        return requestParams.startParams.getBoolean("forceSimpleRequest", false);
    }

    /**
     * Async loading is recognized only by request_scene being exactly "asyncload".
     */
    public final boolean isAsyncLoad(AppRequestParams requestParams) {
        if (requestParams == null || requestParams.startParams == null) {
            return false;
        }

        return TextUtils.equals("asyncload",
                requestParams.startParams.getString("request_scene"));
    }

    /**
     * Every name from the config list must have a non-empty query value. bizType and subBizType
     * must also be digits only, so "12" passes while "-1" or "1a" fail. An empty list passes.
     */
    public final boolean hasRequiredParams(Uri uri) {
        for (String param : AppInfoConfig.getNecessaryParams()) {
            String paramValue = uri.getQueryParameter(param);
            if (TextUtils.isEmpty(paramValue)) {
                return false;
            }
            boolean needPositiveNumber = TextUtils.equals("bizType", param)
                    || TextUtils.equals("subBizType", param);
            if (needPositiveNumber && !TextUtils.isDigitsOnly(paramValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AppInfoResult2<List<GarberoAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {
        String fullUrl = requestParams.oriUrl;
        AppInfoResult2<List<GarberoAppModel>, JSONObject> result = new AppInfoResult2<>();
        // Set to false up front so every early return reports failure. The closed-switch return
        // and the missing-AppInfoModel return carry no error code.
        result.success = false;

        if (AppInfoConfig.isAssembleAppInfoClosed()) {
            RVLogger.e("AppInfoSimpleRequestClient", "simple request closed");
            return result;
        }

        if (isAsyncLoad(requestParams)) {
            RVLogger.e("AppInfoSimpleRequestClient", "asyncLoad not supported");
            result.errorCode = "ASYNCLOAD_NOT_SUPPORTED";
            result.errorMsg = "asyncLoad not supported";
            return result;
        }

        if (TextUtils.isEmpty(fullUrl)) {
            RVLogger.e("AppInfoSimpleRequestClient", "url is empty");
            result.errorCode = "EMPTY_URL";
            result.errorMsg = "url is empty";
            return result;
        }

        Uri uri = Uri.parse(fullUrl);
        // The app id comes from mainRequest, not from the URL, and a missing one fails the same
        // required-params check.
        String appId = requestParams.mainRequest != null ? requestParams.mainRequest.first : null;
        String appKey = uri.getQueryParameter("appKey");
        String templateId = uri.getQueryParameter("templateId");
        String extObjStr = uri.getQueryParameter("extObj");
        String bizTypeStr = uri.getQueryParameter("bizType");
        String subBizTypeStr = uri.getQueryParameter("subBizType");
        String appName = uri.getQueryParameter("name");
        String logo = uri.getQueryParameter("logo");
        String sellerId = uri.getQueryParameter("sellerId");
        if (!hasRequiredParams(uri) || TextUtils.isEmpty(appId)) {
            RVLogger.e("AppInfoSimpleRequestClient", "necessary url params lacked");
            result.errorCode = "NECESSARY_URL_PARAMS_LACKED";
            result.errorMsg = "necessary url params lacked";
            return result;
        }

        if (!AppInfoConfig.isTemplateIdInWhiteList(templateId)) {
            RVLogger.e("AppInfoSimpleRequestClient", "invalid templateId");
            result.errorCode = "INVALID_TEMPLATEID";
            result.errorMsg = "templateId isn't in white list";
            return result;
        }

        /******************************尝试通过预置数据及模板缓存拼装返回结果*********************************/
        try {
            // Strategy is looked up for the template with any version ("*"). It decides both the
            // expiry check and the forceAsyncUpdate marker.
            AppInfoStrategy infoStrategy = AppInfoCenterFacade.getAppInfoStrategy(templateId, "*");

            // A preset model skips the expiry check entirely. Only a model taken from the cache
            // can be rejected below because of SYNC_LOAD.
            AppModel appModel = AppInfoConfig.getAppModel(templateId);
            // 如果预置数据没有，查询模板缓存(rvAppInfoManager)
            if (appModel == null) {
                appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(templateId));

                if (appModel == null) {
                    RVLogger.e("AppInfoSimpleRequestClient", "templateInfo not exists");
                    result.errorCode = "TEMPLATEINFO_NOT_EXISTS";
                    result.errorMsg = "templateId's templateInfo isn't exist";
                    return result;
                } else if (!isForceSimpleRequest(requestParams) && infoStrategy == AppInfoStrategy.SYNC_LOAD) {
                    result.errorCode = "TEMPLATEINFO_EXPIRED_SYNC";
                    result.errorMsg = "templateInfo is expired, need sync update";
                    return result;
                }
            }

            // The JSON round trip turns the AppModel into a new GarberoAppModel. The edits below
            // change that object, not the preset or cached one.
            GarberoAppModel garberoAppModel = JSON.parseObject(JSON.toJSONString(appModel), GarberoAppModel.class);
            AppInfoModel appInfoModel = garberoAppModel.getAppInfoModel();
            // A model without app info returns failure with no error code.
            if (null == appInfoModel) {
                return result;
            }

            TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();

            // The template config's id must equal the requested templateId exactly; a null or
            // empty id also fails.
            if (templateConfig == null ||
                    (TextUtils.isEmpty(templateConfig.getTemplateId()) || !templateConfig.getTemplateId().equals(templateId))) {
                RVLogger.e("AppInfoSimpleRequestClient", "invalid templateInfo");
                result.errorCode = "INVALID_TEMPLATEINFO";
                result.errorMsg = "templateId don't match with cached templateInfo";
                return result;
            }
            /******************************重新赋值*********************************/
            TemplateExtModel extModel = templateConfig.getExtModel();
            // Ext is always enabled. extObj must be a JSON object string, and parsing bad text
            // throws into the outer catch.
            extModel.setExtEnable(true);
            if (!TextUtils.isEmpty(extObjStr)) {
                extModel.setExtObj(JSON.parseObject(extObjStr));
            }
            // 商家id
            JSONObject extendInfos = garberoAppModel.getExtendInfos();
            // sellerId is stored as a one-entry map under "sellerInfo".
            if(!TextUtils.isEmpty(sellerId)){
                Map<String, String> m = new HashMap<>();
                m.put("sellerId", sellerId);
                extendInfos.put("sellerInfo", m);
            }

            // Digit strings become Integer values, so "12" becomes 12. A value too large for int
            // makes Integer.valueOf throw, which lands in the outer catch.
            if(!TextUtils.isEmpty(bizTypeStr) && TextUtils.isDigitsOnly(bizTypeStr)){
                extendInfos.put("bizType", Integer.valueOf(bizTypeStr));
            }
            if(!TextUtils.isEmpty(subBizTypeStr) && TextUtils.isDigitsOnly(subBizTypeStr)){
                extendInfos.put("subBizType", Integer.valueOf(subBizTypeStr));
            }

            // Occurrences of the template id in the vhost are replaced with the app id; with
            // template "tpl1" and app "app9", ".../tpl1/..." becomes ".../app9/...".
            if (appInfoModel.getVhost().contains(templateId)) {
                appInfoModel.setVhost(appInfoModel.getVhost().replace(templateId, appId));
            }
            appInfoModel.setAppId(appId);
            if(!TextUtils.isEmpty(appKey)) {
                appInfoModel.setAppKey(appKey);
            }
            // A missing name or logo falls back to a fixed default name and a fixed default logo
            // URL.
            appInfoModel.setName(TextUtils.isEmpty(appName) ? "旗舰店" : appName);
            appInfoModel.setLogo(TextUtils.isEmpty(logo)
                    ? "https://cdn.example/miniapp/img/default-logo.png"
                    : logo);
            appInfoModel.setTemplateConfig(templateConfig);

            garberoAppModel.setAppInfoModel(appInfoModel);
            List<GarberoAppModel> appModels = new ArrayList<>();
            // forceAsyncUpdate is set unless the request is forced or the strategy is NONE.
            if (!isForceSimpleRequest(requestParams) && infoStrategy != AppInfoStrategy.NONE) {
                extendInfos.put("forceAsyncUpdate", Boolean.TRUE);
            }
            garberoAppModel.success = true;
            appModels.add(garberoAppModel);

            result.success = true;
            result.data = appModels;

            // 简单解析的不用走内存缓存了
            requestParams.needCache = false;

            // 按配置的延迟时间休眠后再返回
            long delayTime = CommonUtils2.getSimpleRequestDelayTime();
            if (delayTime > 0 && !isForceSimpleRequest(requestParams)) {
                try {
                    Thread.sleep(delayTime);
                } catch (Exception e) {
                    RVLogger.e("TalrenorGarbero", "delay error", e);
                }
            }
            return result;
        } catch (Exception e) {
            // Both errorCode and errorMsg hold the exception message, which may be null.
            RVLogger.e("AppInfoSimpleRequestClient", "get AppModel error", e);
            result.errorCode = e.getMessage();
            result.errorMsg = e.getMessage();
        }

        return result;
    }
}
