/*
 * Reports the success or failure of loading a mini-app or plugin package as one stat event under
 * "Garbero"/"Resource" through the app-monitor proxy. Each method builds a dimension map that
 * describes the package and its source, either "telvoTec" or "http". It also builds a value map in
 * which exactly one of successCount and failedCount is 1. reportAppStat derives most dimensions
 * from the AppModel, while reportPluginStat takes the telvoTec key and info from its caller.
 */
package app.prepare;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import app.util3.TelvoTecUtils;

import java.util.HashMap;

public class ResourceStatReporter {

    /**
     * mainPackage and its app info model must be non-null, because the first lookups run outside
     * the try block.
     */
    public static void reportAppStat(AppModel mainPackage, boolean isSuccess, boolean isTelvoTec, String telvoTecError) {
        JSONObject dimMap = new JSONObject();
        dimMap.put("miniAppId", mainPackage.getAppId());
        dimMap.put("url", TelvoTecUtils.getPackageUrl(mainPackage));

        if (null != mainPackage.getAppInfoModel().getTemplateConfig()) {
            dimMap.put("templateId", mainPackage.getAppInfoModel().getTemplateConfig().getTemplateId());
        }
        // Puts run in order, so a failure keeps the fields added before it and drops the rest. For
        // example, if getExtendInfos() returns null, deployVersion and developVersion are kept,
        // but bizType and subBizType are missing.
        try {
            dimMap.put("deployVersion", mainPackage.getAppVersion());
            dimMap.put("developVersion", mainPackage.getAppInfoModel().getDeveloperVersion());
            dimMap.put("bizType", mainPackage.getExtendInfos().getString("bizType"));
            dimMap.put("subBizType", mainPackage.getExtendInfos().getString("subBizType"));
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
        HashMap<String, JSONObject> cacheMap = TelvoTecUtils.getTelvoTecPackages(mainPackage);
        // Only the first key in the map's iteration order is reported. Because a HashMap has no
        // defined order, the entry chosen when there are several is not predictable.
        if (cacheMap.size() != 0) {
            String dimValue = cacheMap.keySet().iterator().next();
            dimMap.put("telvoTecKey", dimValue);
            dimMap.put("telvoTecInfo", cacheMap.get(dimValue).toString());
        }
        dimMap.put("isPlugin", "false");
        // Both sources record telvoTecError, and only the source label differs.
        if (isTelvoTec) {
            dimMap.put("source", "telvoTec");
            dimMap.put("telvoTecError", telvoTecError);
        } else {
            dimMap.put("source", "http");
            dimMap.put("telvoTecError", telvoTecError);
        }
        JSONObject valueMap = new JSONObject();
        // Each event adds 1 to exactly one counter. For example, a failure sends successCount 0.0
        // and failedCount 1.0.
        if (isSuccess) {
            valueMap.put("successCount", 1f);
            valueMap.put("failedCount", 0f);
        } else {
            valueMap.put("successCount", 0f);
            valueMap.put("failedCount", 1f);
        }
        RVProxy.get(IGarberoAppMonitorProxy.class).trackStat("Garbero", "Resource", dimMap, valueMap);
    }

    /**
     * Unlike reportAppStat, this method reads nothing from app info or extend infos, so no
     * template, version or biz type dimensions are sent.
     */
    public static void reportPluginStat(PluginModel currentPlugin, boolean isSuccess, boolean isTelvoTec, String dimTag,
                                        String dimValue, String telvoTecError) {
        JSONObject dimMap = new JSONObject();
        dimMap.put("miniAppId", currentPlugin.getAppId());
        dimMap.put("url", currentPlugin.getPackageUrl());
        dimMap.put("telvoTecKey", dimTag);
        dimMap.put("telvoTecInfo", dimValue);
        dimMap.put("isPlugin", "true");

        if (isTelvoTec) {
            dimMap.put("source", "telvoTec");
            dimMap.put("telvoTecError", telvoTecError);
        } else {
            dimMap.put("source", "http");
            dimMap.put("telvoTecError", telvoTecError);
        }

        JSONObject valueMap = new JSONObject();
        if (isSuccess) {
            valueMap.put("successCount", 1f);
            valueMap.put("failedCount", 0f);
        } else {
            valueMap.put("successCount", 0f);
            valueMap.put("failedCount", 1f);
        }
        RVProxy.get(IGarberoAppMonitorProxy.class).trackStat("Garbero", "Resource", dimMap, valueMap);
    }
}
