package com.alibaba.ariver.permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppPermissionUtils, with what the app calls. */
public class AppPermissionUtils {
    public static void addSiteParams(SendMtopParams sendMtopParams, AppModel appModel, String string) {
    }
    public static String getAggregationMainAppId(AppModel appModel) {
        return null;
    }
    public static boolean isAddISVHeader(App app, String string, String string2, Object arg) {
        return false;
    }
    public static boolean isThirdPartyApp(App app) {
        return false;
    }
    public static boolean isThirdPartyApp(AppModel appModel) {
        return false;
    }
    public static boolean needPermissionAuth(Page page, String string) {
        return false;
    }
}
