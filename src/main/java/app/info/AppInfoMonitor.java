/*
 * Builds monitoring records for app info loading and sends them through the
 * IGarberoAppMonitorProxy obtained from RVProxy. Request and plugin sign-check results go through
 * AppMonitorBuilder, the former committed as launch data and the latter as DynamicPlugin stats,
 * each with a time cost and a debug log. The remaining methods pack identifiers into a JSON
 * extInfo string and raise a success or failure alarm in the Garbero module under one point name
 * per method. The class holds no state, and AppInfoConfig.isNewVersionInConfig calls
 * trackAppInfoPushUpdate.
 */
package app.info;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import java.util.HashMap;

import app.launch.AppMonitorBuilder;
import app.util3.CommonUtils2;

/**
 * 监控类，监控相关数据埋点
 */
public class AppInfoMonitor {

    /**
     * 请求错误
     */
    public static void trackRequestError(String templateId, String templateVersion, String channel, long requestStartTime, long requestEndTime,
                                         String errCode, String errDetail, Bundle params) {

        // Time cost is end minus start as given, so a request from 1000 to 1250 logs 250ms; the
        // caller supplies both stamps.
        long timeCost = requestEndTime - requestStartTime;
        try {
            // Status 0.0 marks failure and carries the error code and detail; trackRequestSuccess
            // sends the same shape with status 1.0 and no error fields. Builder or proxy failures
            // are logged, not thrown to the caller.
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setAppId(templateId).setVersion(templateVersion).setMonitorPoint("appInfo").setErrorCode(errCode).setErrorMsg(errDetail).setStatus(0.0).
                    setStartParams(params).addData("channelName", channel).addData("timeCost", timeCost).build();
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoLaunch(builder);

            RVLogger.d("AppInfoCenter", templateId + " channel " + channel + " request error cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e("AppInfoCenter", e.toString());
        }
    }

    /**
     * 请求成功
     */
    public static void trackRequestSuccess(String templateId, String templateVersion, String channel, long requestStartTime, long requestEndTime, Bundle params) {

        long timeCost = requestEndTime - requestStartTime;
        try {
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setAppId(templateId).setVersion(templateVersion).setMonitorPoint("appInfo").setStatus(1.0).
                    setStartParams(params).addData("channelName", channel).addData("timeCost", timeCost).build();
            RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoLaunch(builder);

            RVLogger.d("AppInfoCenter", templateId + " channel " + channel + " request success cost " + timeCost + "ms.");
        } catch (Exception e) {
            // Reporting failures here are logged at warning level, unlike the error level used on
            // the failure path.
            RVLogger.w("AppInfoCenter", e.toString());
        }
    }

    /**
     * 动态插件校验出错
     */
    public static void trackPluginSignCheckError(String templateId, String pluginId, long startTime, String code, String msg) {
        try {
            // Unlike the request methods, the cost is measured against the current clock, so
            // startTime must be a System.currentTimeMillis value taken when the check began.
            long timeCost = System.currentTimeMillis() - startTime;

            // The plugin id travels as extra data while the app id slot holds the template id.
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setAppId(templateId).setMonitorPoint("pluginSignCheck").setErrorCode(code).setErrorMsg(msg).
                    setStatus(0.0).addData("timeCost", timeCost).addData("pluginId", pluginId).build();
            // Sign check results go to trackStat under DynamicPlugin, not to commitGarberoLaunch.
            RVProxy.get(IGarberoAppMonitorProxy.class).trackStat("DynamicPlugin", builder);

            RVLogger.d("AppInfoCenter", templateId + " require plugin " + pluginId + " sign check error. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e("AppInfoCenter", e);
        }
    }

    /**
     * 动态插件校验成功
     */
    public static void trackPluginSignCheckSuccess(String templateId, String pluginId, long startTime) {
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            // Mirrors the error path with status 1.0 and no error fields, reported under the same
            // pluginSignCheck point.
            AppMonitorBuilder builder = AppMonitorBuilder.newBuilder().setAppId(templateId).setMonitorPoint("pluginSignCheck").setStatus(1.0).addData("timeCost", timeCost).addData("pluginId", pluginId).build();

            RVProxy.get(IGarberoAppMonitorProxy.class).trackStat("DynamicPlugin", builder);

            RVLogger.d("AppInfoCenter", templateId + " require plugin " + pluginId + " sign check success. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e("AppInfoCenter", e);
        }
    }

    /**
     * The type chooses which key names appId: 0 stores it as miniAppId, 3 as templateId, 5 as
     * pluginId; any other type stores no id key, only pushType and the version and time fields.
     */
    public static void trackAppInfoPushUpdate(Boolean isPushUpdate, String appId, int type,
                                              String lastCacheVersion, String lastConfigVersion, String lastTimestamp, String currentTimestamp) {
        JSONObject extInfo = new JSONObject();
        switch (type) {
            case 0:
                extInfo.put("miniAppId", appId);
                break;
            case 3:
                extInfo.put("templateId", appId);
                break;
            case 5:
                extInfo.put("pluginId", appId);
                break;
        }
        extInfo.put("pushType", type);//发版类型
        extInfo.put("cacheVersion", lastCacheVersion);
        extInfo.put("configVersion", lastConfigVersion);
        extInfo.put("cacheTime", lastTimestamp);//缓存时间
        extInfo.put("configTime", currentTimestamp);//配置时间

        // The flag only sets the alarm's success bit; both branches send the same point and
        // extInfo with no error code or message.
        if (isPushUpdate) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "AppInfoPushUpdate", null, null, extInfo.toString());
        } else {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "AppInfoPushUpdate", null, null, extInfo.toString());
        }
    }

    /**
     * 备用PluginInfo接口埋点
     */
    public static void trackPluginInfoBackUp(boolean success, String pluginId, String Version, String mainAppId, String errCode, String errMsg) {
        // errCode and errMsg are attached only when success is false; success alarms drop them.
        JSONObject extInfo = new JSONObject();
        extInfo.put("pluginId", pluginId);
        extInfo.put("pluginVersion", Version);
        extInfo.put("mainAppId", mainAppId);

        if (success) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "DynamicPluginInfoBackUp", null, null, extInfo.toString());
        } else {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "DynamicPluginInfoBackUp", errCode, errMsg, extInfo.toString());
        }

    }

    /**
     * 动态插件获取及缓存埋点
     */
    public static void trackDynamicPluginInfo(String pluginId, String pluginVersion, App appContext, HashMap<String, String> map,
                                              PluginModel pluginModel, long timeCost, AppInfoStrategy strategy) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("pluginId", pluginId);
        extInfo.put("pluginVersion", pluginVersion);
        // Merges whatever CommonUtils2.collectAppInfo gathers from the app context into the same
        // extInfo, so both alarms below carry it.
        extInfo.putAll(CommonUtils2.collectAppInfo(appContext));

        // A positive timeCost raises the DynamicPluginInfo alarm, failed when pluginModel is null,
        // with errorCode and errorMsg read from map; zero or negative skips it, so map is read
        // only on that failure path.
        if (timeCost > 0L) {
            extInfo.put("timeCost", timeCost);
            if (null == pluginModel) {
                RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "DynamicPluginInfo", map.get("errorCode"), map.get("errorMsg"), extInfo.toString());
            } else {
                RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "DynamicPluginInfo", null, null, extInfo.toString());
            }
        }

        // Independently of the alarm above, NONE raises a successful DynamicPluginInfoCache alarm
        // and SYNC_LOAD a failed one; any other strategy raises none.
        if (strategy == AppInfoStrategy.NONE) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "DynamicPluginInfoCache", null, null, extInfo.toString());
        } else if (strategy == AppInfoStrategy.SYNC_LOAD) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "DynamicPluginInfoCache", null, null, extInfo.toString());
        }
    }

    /**
     *
     * 小程序AppInfo预加载
     */
    public static void trackAppInfoPreload(boolean result, String miniAppId, String errorCode, String errorMsg, String strategy) {
        // Records the app id with the strategy name; the error code and message reach the alarm
        // only on failure.
        JSONObject extInfo = new JSONObject();
        extInfo.put("miniAppId", miniAppId);
        extInfo.put("appInfoStrategy", strategy);
        if (result) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "AppInfoPreload", null, null, extInfo.toString());
        } else {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "AppInfoPreload", errorCode, errorMsg, extInfo.toString());
        }
    }

    /**
     * 获取AppInfo简化版，仅仅包含 miniAppId 和 模板信息
     */
    public static void trackSimpleAppInfo(Boolean result, String miniAppId, String resPackages, String templateId, String errCode, String errMsg) {
        // resPackages is stored under miniAppUrl, and templateId only when non-empty, so alarms
        // without a template omit that key.
        JSONObject extInfo = new JSONObject();
        extInfo.put("miniAppId", miniAppId);
        extInfo.put("miniAppUrl", resPackages);
        if (!TextUtils.isEmpty(templateId)) {
            extInfo.put("templateId", templateId);
        }
        if (result) {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "SimpleAppInfo", null, null, extInfo.toString());
        } else {
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "SimpleAppInfo", errCode, errMsg, extInfo.toString());
        }
    }

}
