/*
 * Turns a widget app-info JSON string into a GarberoAppModel, checks it against the expected app
 * id and the required fields, and stores it through the RVAppInfoManager proxy. preloadAppInfo
 * does the parse, the check and the save in that order, and isValidAppInfo is the gate between
 * them.
 */
package app.widget.preload;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;

import java.util.ArrayList;

import app.util3.TelvoTecUtils;

public class WidgetAppInfoPreloader {

    /**
     * Accepts the model only if it is non-null, its app id equals appId, it has an app info model,
     * and a package URL is found.
     */
    public static Boolean isValidAppInfo(String appId, String nbsv, GarberoAppModel garberoAppModel) {
        if (garberoAppModel == null) {
            return false;
        }
        if (!TextUtils.equals(appId, garberoAppModel.getAppId()) || garberoAppModel.getAppInfoModel() == null || TextUtils.isEmpty(TelvoTecUtils.getPackageUrl(garberoAppModel))) {
            return false;
        }
        return true;
    }

    public static Boolean preloadAppInfo(String appId, String nbsv, String appInfoJson) {
        GarberoAppModel garberoAppModel;
        try {
            // Parse failures are logged and turned into null, so isValidAppInfo rejects them and
            // the method returns false instead of throwing.
            garberoAppModel = JSON.parseObject(appInfoJson, GarberoAppModel.class);
        } catch (Exception e) {
            RVLogger.e("WidgetAppInfoPreloader", e.getMessage());
            garberoAppModel = null;
        }
        if (!isValidAppInfo(appId, nbsv, garberoAppModel).booleanValue()) {
            RVLogger.e("WidgetAppInfoPreloader", "appInfo invalid!");
            return false;
        }
        AppInfoModel appInfoModel = garberoAppModel.getAppInfoModel();
        if (appInfoModel != null && appInfoModel.getVhost() == null) {
            // A model with no vhost gets a fixed default host before it is saved.
            appInfoModel.setVhost("https://hybrid.app-host.example");
        }
        // The save call takes a list, so the single model is wrapped in a one-element list.
        ArrayList arrayList = new ArrayList();
        arrayList.add(garberoAppModel);
        RVProxy.get(RVAppInfoManager.class).saveAppModelList(arrayList);
        RVLogger.e("WidgetAppInfoPreloader", "preload appInfo success!");
        return true;
    }
}
