/*
 * Shows a privacy-policy pop-up at most once for each user and app pair, remembered through a
 * boolean flag in KeyValueStore. Widget apps, and apps without a usable context, are skipped. The
 * pop-up is requested by building a fastjson request for a web pop-up and running it through an
 * AbilityInvoker with a PrivacyPolicyWindow bound to the activity's decor view. The callback
 * passed in does nothing with the result.
 */
package com.alibaba.triver.content;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKIAbilityCallback;

import ability.AbilityInvoker;
import ability.AbilityRequest;
import ability.AbilityResult;
import ability.PrivacyPolicyWindow;

import app.util3.TalrenorAppHelper;
import app.util3.KeyValueStore;
import app.widget.config.ZalvoVexController;

public class GarberoPrivacyPolicyHelper {
    public static void showPrivacyPolicy(App app) {
        if (app == null || app.getAppContext() == null || app.getAppContext().getContext() == null) {
            return;
        }
        if (TalrenorAppHelper.isWidgetApp(app)) {
            return;
        }
        Context context = app.getAppContext().getContext();
        String userId = RVProxy.get(RVAccountService.class).getUserId(app);
        if (TextUtils.isEmpty(userId)) {
            // Without a user id, every signed-out user shares one "DEFAULT" flag for each app.
            userId = "DEFAULT";
        }
        String appId = app.getAppId();
        String isPrivacyPolicyPopUpShown = "GarberoPrivacyPolicyWindow_" + userId + "_" + appId;
        if (KeyValueStore.getBoolean(isPrivacyPolicyPopUpShown, false)) {
            return;
        }
        // The flag is written before the pop-up is built, so later calls return early whatever the
        // invocation goes on to do.
        KeyValueStore.putBoolean(isPrivacyPolicyPopUpShown, true);
        PrivacyPolicyWindow privacyPolicyWindow = new PrivacyPolicyWindow();
        privacyPolicyWindow.setContext(context);
        // The app context must be an Activity, because its window's decor view is what hosts the
        // pop-up.
        Activity activity = (Activity) context;
        privacyPolicyWindow.setView(activity.getWindow().getDecorView());
        JSONObject param = new JSONObject();
        param.put("type", "showWindVanePop");
        JSONObject params = new JSONObject();
        // The app id is appended to the configured policy URL and is also used as the pop-up id.
        params.put("url", ZalvoVexController.getPrivacyPolicyUrl() + app.getAppId());
        params.put("popId", app.getAppId());
        params.put("animation", "bottomInOut");
        JSONObject popConfig = new JSONObject();
        popConfig.put("gravity", "center");
        popConfig.put("tapEnable", false);
        popConfig.put("pushType", "outterJump");
        // Landscape apps get a pop-up at most 0.75 of the height and 0.37 of the width, while
        // others get 0.5 and 0.72.
        if (ZalvoVexController.isLandScapeAppId(appId)) {
            popConfig.put("maxHeight", 0.75);
            popConfig.put("maxWidth", 0.37);
        } else {
            popConfig.put("maxHeight", 0.5);
            popConfig.put("maxWidth", 0.72);
        }
        popConfig.put("useViewMode", true);
        params.put("popConfig", popConfig);
        param.put("params", params);
        AbilityRequest request = new AbilityRequest(param);
        AbilityInvoker invoker = new AbilityInvoker();
        invoker.execute(request, privacyPolicyWindow, new AKIAbilityCallback() {
            @Override
            public void callback(String action, AbilityResult result) {
            }
        });
    }
}
