/*
 * Bridges the RVAppInfoManager interface to AppInfoCenter storage. Reads go through getAppModel,
 * which consults stored app info for online, trial or preload queries and falls back to preset app
 * infos; getAppInfoModel just unwraps its result. Writes go through saveAppModelList, which stores
 * each model via saveAppInfo and can also derive and store one template model per template id. It
 * then clears the expired flag on matching important accelerator entries and persists the config
 * once. The URL-mapping and update-time methods return null or 0 or do nothing.
 */
package com.alibaba.triver.appinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AcceleratorConfig;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.info.AppInfoConfig;
import app.info.cache.AppInfoCenter;
import app.util3.TalrenorAppHelper;
import app.util3.TelvoTecUtils;

public class GarberoAppInfoManager implements RVAppInfoManager {

    /**
     * Check if the appinfo is valid.
     */
    public static boolean isValidAppInfo(AppModel appModel){
        if(appModel==null || appModel.getAppInfoModel()==null){
            return false;
        }
        if (TalrenorAppHelper.isPhaEngine(appModel)) {
            return !TextUtils.isEmpty(TelvoTecUtils.getPackageUrl(appModel)) || GarbeRoUrlUtils.getPhaManifestFromModel(appModel)!=null;
        }else if(TalrenorAppHelper.isMixEngine(appModel)){
            return !TextUtils.isEmpty(TelvoTecUtils.getPackageUrl(appModel)) || GarbeRoUrlUtils.getAppConfigFromModel(appModel)!=null;
        }else{
            return !TextUtils.isEmpty(TelvoTecUtils.getPackageUrl(appModel));
        }
    }

    /**
     * Returns null when the model has no app info, has no valid template config, or its template
     * id is already in templateIdSet. The set is shared across one saveAppModelList call, so each
     * template id yields at most one derived model per batch; an id is added only when a model is
     * actually built.
     */
    public final AppModel createTemplateModel(AppModel model, Set<String> templateIdSet){
        AppInfoModel appInfoModel = model.getAppInfoModel();
        if(appInfoModel==null){
            return null;
        }
        TemplateConfigModel templateConfigModel = appInfoModel.getTemplateConfig();
        if(templateConfigModel!=null && templateConfigModel.isTemplateValid()){
            String templateId = templateConfigModel.getTemplateId();
            if(templateIdSet.contains(templateId)){
                return null;
            }
            // Serialising and reparsing gives an independent copy, so the logo, name, desc, id and
            // key edits below leave the source model's app info untouched.
            AppModel dstModel = JSON.parseObject(JSON.toJSONString(model),AppModel.class);
            AppInfoModel templateModel = dstModel.getAppInfoModel();
            templateModel.setLogo("");
            templateModel.setName("");
            templateModel.setDesc("");
            templateModel.setAppId(templateId);
            templateModel.setAppKey(templateConfigModel.getAppKey());
            // The host is rewritten only when it contains the source app id. For app "123" with
            // template "456", every "123" in the vhost becomes "456".
            if(templateModel.getVhost().contains(model.getAppId())){
                String vhost = templateModel.getVhost();
                templateModel.setVhost(vhost.replace(model.getAppId(),templateId));
            }
            // The template's developer version becomes its template version, and its template ext
            // model is reset to an empty TemplateExtModel.
            templateModel.setDeveloperVersion(templateConfigModel.getTemplateVersion());
            templateModel.getTemplateConfig().setExtModel(new TemplateExtModel());
            dstModel.setAppInfoModel(templateModel);
            // A shallow copy of the source model's extend info, so these flag changes and the
            // sellerInfo removal are not visible through model. It must be non-null here.
            JSONObject jsonObject = model.getExtendInfos().clone();
            if(jsonObject.containsKey("footPrintEnable")){
                jsonObject.put("footPrintEnable",Boolean.FALSE);
            }
            if(jsonObject.containsKey("favorEnable")){
                jsonObject.put("favorEnable",Boolean.FALSE);
            }
            jsonObject.remove("sellerInfo");
            dstModel.setExtendInfos(jsonObject);
            templateIdSet.add(templateId);
            return dstModel;
        }
        return null;
    }


    @Override
    public AppInfoModel getAppInfoModel(@NonNull AppInfoQuery query) {
        AppModel appModel = getAppModel(query);
        if(appModel!=null){
            return appModel.getAppInfoModel();
        }else{
            return null;
        }
    }

    @Override
    public AppModel getAppModel(@NonNull AppInfoQuery query) {
        // A query without a scene is treated as ONLINE.
        AppInfoScene envType = query.getScene()!=null?query.getScene(): AppInfoScene.ONLINE;
        AppModel appModel = null;
        try{
            // When the query disables the cache, the method returns null at once, without
            // consulting storage or presets.
            if(query.isDisableCache()){
                return null;
            }
            // Any other scene yields null unless preload mode is set.
            if(envType== AppInfoScene.ONLINE || envType==AppInfoScene.TRIAL || query.isPreloadMode()){
                appModel = AppInfoCenterFacade.getAppModel(query.getAppId(), query.getVersion(), envType.name());
                if(appModel!=null){
                    // The vhost is applied only to stored models; a preset model is returned as it
                    // is.
                    AppInfoConfig.applyVhost(appModel.getAppInfoModel());
                }else{
                    Map<String ,AppModel> appModelMap = RVProxy.get(RVResourcePresetProxy.class).getPresetAppInfos();
                    if(appModelMap!=null) {
                        // A preset is used only when storage has no model. It must match the app
                        // id, and its version must be "*" or equal to the query version; otherwise
                        // the method falls through and returns null.
                        AppModel presetModel = appModelMap.get(query.getAppId());
                        if (presetModel != null) {
                            //version check
                            if ("*".equals(query.getVersion())
                                    || query.getVersion().equals(presetModel.getAppVersion())) {
                                return presetModel;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception during lookup is logged and reported as a null result.
            RVLogger.e("Garbero:AppInfoCenter","getAppModel error",e);
            return null;
        }

        return appModel;
    }

    @Override
    @Nullable
    public String findUrlMappedAppId(String url) {
        return null;
    }

    @Override
    public long getLastUpdateTime(String appId) {
        return 0;
    }

    @Override
    public void refreshUpdateTime(String appId, long updateTime) {

    }

    @Override
    public void saveAppModelList(@NonNull List<AppModel> models) {
        AcceleratorConfig acceleratorConfig = AppInfoCenter.getInstance().getConfig();
        boolean hasImportantApp = false;
        AppInfoDao appInfoDao = new AppInfoDao();
        HashSet<String> templateIdSet = new HashSet<>();
        for(AppModel appModel : models){
            // Invalid models are rejected inside saveAppInfo, but template derivation and the
            // accelerator check still run for them.
            saveAppInfo(appInfoDao,appModel);

            if(!AppInfoConfig.isAssembleAppInfoClosed()) {
                AppModel templateModel = createTemplateModel(appModel, templateIdSet);
                if (templateModel != null) {
                    saveAppInfo(appInfoDao, templateModel);
                }
            }
            if(acceleratorConfig!=null){
                AcceleratorConfig.ConfigItem configItem = acceleratorConfig.getImportantConfig(appModel.getAppId());
                if(configItem!=null){
                    // This changes the shared config object in place. It is written back once
                    // after the loop, and only when at least one model matched an important entry.
                    configItem.expired = false;
                    hasImportantApp = true;
                }
            }
        }
        //save the updated config.
        if(hasImportantApp){
            AppInfoCenter.getInstance().saveConfig(acceleratorConfig);
        }
    }

    /**
     * Builds a fresh record rather than reusing the passed dao. Last-used and last-request
     * timestamps get the same current time, and the stored version is the app version unless the
     * developer-version switch is on.
     */
    public final void saveAppInfo(AppInfoDao appInfoDao,AppModel appModel){
        if(!isValidAppInfo(appModel)){
            RVLogger.e("GarberoAppInfoManager", "try to save invaild appInfo, return! " + appModel);
            return;
        }
        AppInfoDao waitToInsertAppInfoDao = new AppInfoDao();
        waitToInsertAppInfoDao.appId = appModel.getAppId();
        waitToInsertAppInfoDao.appInfo = appModel;
        waitToInsertAppInfoDao.lastUsedTimeStamp = waitToInsertAppInfoDao.lastRequestTimeStamp = System.currentTimeMillis();
        waitToInsertAppInfoDao.version = appModel.getAppVersion();
        //when enabled, store the developer version instead of the app version
        if (AppInfoConfig.useDeveloperVersionForDb() && appModel.getAppInfoModel()!=null) {
            waitToInsertAppInfoDao.version = appModel.getAppInfoModel().getDeveloperVersion();
        }
        AppInfoCenter.getInstance().insertOrUpdateInfo(waitToInsertAppInfoDao);
    }
}
