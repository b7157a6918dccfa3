package app.util3;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Package-cache helpers for mini-app models.
 */
public class TelvoTecUtils {

    /** The package URL of the app's info, or null when the model has no app info. */
    public static String getPackageUrl(AppModel appModel) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        return appModel.getAppInfoModel().getPackageUrl();
    }

    /**
     * The app's offline package: its name and info, the first entry of the extend info's "cacheInfo"; empty when
     * the model has none.
     */
    public static HashMap<String, JSONObject> getTelvoTecPackages(AppModel appModel) {
        HashMap<String, JSONObject> packages = new HashMap<>();
        JSONObject extendInfos = appModel.getExtendInfos();
        JSONObject cacheInfo = extendInfos == null ? null : extendInfos.getJSONObject("cacheInfo");
        if (cacheInfo != null && !cacheInfo.isEmpty()) {
            String name = cacheInfo.keySet().iterator().next();
            packages.put(name, cacheInfo.getJSONObject(name));
        }
        return packages;
    }

    /** A package to update: its name and its info. */
    public static class UpdateParams {
        public String appKey;
        public JSONObject json;
    }

    /**
     * The plugin's offline package, read as the app's is: the first entry of the plugin's extend info "cacheInfo"
     * (the entry the plugin package drops when its file fails to parse); null when the plugin has none.
     */
    public static UpdateParams getPluginUpdateParams(AppModel appModel, PluginModel pluginModel) {
        JSONObject extendInfo = pluginModel == null ? null : pluginModel.getExtendInfo();
        JSONObject cacheInfo = extendInfo == null ? null : extendInfo.getJSONObject("cacheInfo");
        if (cacheInfo == null || cacheInfo.isEmpty()) {
            return null;
        }
        UpdateParams params = new UpdateParams();
        params.appKey = cacheInfo.keySet().iterator().next();
        params.json = cacheInfo.getJSONObject(params.appKey);
        return params;
    }
}
