/*
 * Reads the app's name, logo and status from the AppModel parcelable stored under "appInfo" in the
 * current page's scene params. Each value is cached in a field after its first successful read. If
 * the page, params, model or value is missing, the field stays null and the lookup is retried on
 * the next getter call.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoController extends BaseMapController {

    public String appName;
    public String appLogo;
    public String appStatus;

    public AppInfoController(H5MapContainer container) {
        super(container);
    }

    public AppInfoModel getAppInfo() {
        Bundle params = getSceneParams();
        AppModel appModel = BundleUtils.getParcelable(params, "appInfo");
        if (appModel != null) {
            return appModel.getAppInfoModel();
        }
        return null;
    }

    public String getAppLogo() {
        if (appLogo == null) {
            fetchAppLogo();
        }
        return appLogo;
    }

    public String getAppName() {
        if (appName == null) {
            fetchAppName();
        }
        return appName;
    }

    /**
     * Null when the container has no page, which turns every fetch into a no-op.
     */
    public Bundle getSceneParams() {
        Page page = mapContainer.getPage();
        if (page != null) {
            return page.getSceneParams();
        }
        return null;
    }

    public String getAppStatus() {
        if (appStatus == null) {
            fetchAppStatus();
        }
        return appStatus;
    }

    public void fetchAppLogo() {
        AppInfoModel appInfo = getAppInfo();
        if (appInfo != null) {
            appLogo = appInfo.getLogo();
        }
    }

    public void fetchAppName() {
        AppInfoModel appInfo = getAppInfo();
        if (appInfo != null) {
            appName = appInfo.getName();
        }
    }

    public void fetchAppStatus() {
        AppInfoModel appInfo = getAppInfo();
        if (appInfo != null) {
            appStatus = appInfo.getStatus();
        }
    }

    /**
     * True only when the status is exactly "DEBUG". A null status gives false.
     */
    public boolean isDebugApp() {
        return "DEBUG".equals(getAppStatus());
    }
}
