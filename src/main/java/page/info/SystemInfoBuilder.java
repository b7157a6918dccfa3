/*
 * Builds JSON snapshots of device and page state. buildPageInfo gathers a SystemInfoParams from
 * the page's start parameters, a config switch, the app's view specs, the environment service and
 * fillCommonAbility. It then hands the params to SystemInfoHelper with the page's activity, or to
 * buildSystemInfo with the application context when there is no page. getPageInfoString serializes
 * that result and, for widget apps, replaces windowWidth with one measured from the rendered view.
 * Failures are swallowed, so callers get an empty or partial object rather than an exception.
 */
package page.info;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.util3.TalrenorAppHelper;
import talrenor.systeminfo.SystemInfoHelper;
import talrenor.systeminfo.SystemInfoParams;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

/**
 * Builds system info
 *
 */

public class SystemInfoBuilder {
    public static JSONObject buildDeviceInfo(Context ctx) {
        // A null context falls back to the application context from the environment service.
        if (null == ctx) {
            ctx = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        JSONObject result = new JSONObject();
        result.put("os.name", "Android");
        result.put("os.version", Build.VERSION.RELEASE);
        result.put("device.id", UTDevice.getUtdid(ctx));
        result.put("client.version", RVKernelUtils.getClientVersion());
        result.put("model", Build.MODEL);
        return result;
    }

    public static JSONObject buildPageInfo(Page page) {
        try {
            SystemInfoHelper helper = new SystemInfoHelper();
            SystemInfoParams params = SystemInfoParams.create();
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // The tab bar and fullscreen flags are read only when config ta_getDefaultHeight is
            // "YES" (its default) and a page exists; without a config service the value compared
            // is null, so the check fails.
            if (TextUtils.equals("YES", configService != null ? configService.getConfig("ta_getDefaultHeight", "YES") : null) && page != null) {
                Bundle startParams = page.getStartParams();
                String windowHeightType = startParams.getString("enableTabBar");
                String fragmentType = startParams.getString("fragmentType");
                // The tab bar counts as enabled when enableTabBar is "YES" or the fragment type is
                // "subtab".
                if (TextUtils.equals("YES", windowHeightType) || TextUtils.equals("subtab", fragmentType)) {
                    params.enableTabBar = true;
                }
                params.fullScreen = startParams.getBoolean("fullscreen", false);
            }
            if (page != null) {
                if (page.getApp() != null) {
                    params.pagePath = page.getApp().getAppId();
                }
                params.titleBarHeight = page.getApp().getAppContext().getViewSpecProvider().getTitleBarRawHeight();
                // MeasureSpec.getSize drops the mode bits, so only the pixel size of the tab bar
                // spec is stored.
                params.statusBarHeight = View.MeasureSpec.getSize(page.getApp().getAppContext().getViewSpecProvider().getTabBarHeightSpec());
                if (page.getRender() != null && page.getRender().getView() != null) {
                    // webViewHeight keeps its default when the render or its view is missing.
                    params.webViewHeight = page.getRender().getView().getHeight();
                }
            }

            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService != null) {
                params.version = environmentService.getProductVersion();
            }

            fillCommonAbility(params);
            if (page != null) {
                String transparentTitle = page.getStartParams().getString("transparentTitle");
                // "auto", "always" and "custom" all mean a transparent title; any other value, or
                // none, means false.
                if (TextUtils.equals(transparentTitle, "auto") || TextUtils.equals(transparentTitle, "always") || TextUtils.equals(transparentTitle, "custom")) {
                    params.transparentTitle = true;
                } else {
                    params.transparentTitle = false;
                }
            }

            // Without a page there is no activity, so the fallback builder uses the application
            // context instead.
            return page != null ? helper.getSystemInfo(page.getPageContext().getActivity(), params) : SystemInfoBuilder.buildSystemInfo(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), params);
        } catch (Exception e) {
            // ignore
        }
        // Any exception above, including a null app or null start params, ends here with an empty
        // object.
        return new JSONObject();
    }

    public static void fillCommonAbility(SystemInfoParams params) {
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        // With no proxy, the params keep whatever values they already hold.
        if (commonAbilityProxy == null) {
            return;
        }
        params.appName = commonAbilityProxy.getAppAlias();
        params.performanceLevel = commonAbilityProxy.getDevicePerformance();
        params.language = commonAbilityProxy.getLocalLanguage();
        params.fontSizeSetting = commonAbilityProxy.getFontSizeSetting();
    }

    public static JSONObject buildSystemInfo(Context ctx, SystemInfoParams params) {
        JSONObject data = new JSONObject();
        if (null == ctx) {
            // A null context gives an empty object; the later early returns give partial ones.
            return data;
        }
        // Exceptions are swallowed, and the method returns whatever fields were put before the
        // failure.
        try {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            data.put("apiLevel", Build.VERSION.SDK_INT);
            data.put("brand", android.os.Build.BRAND);
            data.put("storage", SystemInfoHelper.getInternalMemorySize(ctx));
            data.put("system", Build.VERSION.RELEASE);
            data.put("platform", "Android");
            data.put("model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);

            if (null == metrics) {
                return data;
            }
            float devicePixelRatio = metrics.density;
            // Window width is in density-independent units: 1080 pixels at density 2.75 gives
            // 392.7, rounded to 393. The screen sizes below stay in raw pixels.
            int windowWidth = Math.round(metrics.widthPixels / devicePixelRatio);
            data.put("screenHeight", metrics.heightPixels);
            data.put("screenWidth", metrics.widthPixels);
            data.put("pixelRatio", devicePixelRatio);
            data.put("windowWidth", windowWidth);
            if (null == params) {
                return data;
            }

            // A battery level of 80 is sent as the string "80%".
            data.put("currentBattery", params.batteryLevel + "%");
            data.put("transparentTitle", params.transparentTitle);
            // Converted to density-independent units like windowWidth, so 132 px at density 2.75
            // gives 48.
            data.put("titleBarHeight", Math.round(params.titleBarHeight / devicePixelRatio));
            data.put("app", params.appName);
            data.put("performance", params.performanceLevel);
            data.put("language", params.language);
            data.put("version", params.version);
            // A font size setting of 0 is treated as unset and reported as 16.0.
            data.put("fontSizeSetting", 0 == params.fontSizeSetting ? 16.0f : params.fontSizeSetting);
        } catch (Exception e) {
            // ignored
        }
        return data;
    }

    public static String getPageInfoString(Page page) {
        JSONObject pageInfoJson = SystemInfoBuilder.buildPageInfo(page);

        // Only widget apps get the measured view width in place of the screen-based one.
        if (page != null && TalrenorAppHelper.isWidgetApp(page.getApp())) {
            SystemInfoBuilder.putWindowWidth(page.getRender(), pageInfoJson);
        }

        return pageInfoJson.toJSONString();
    }

    public static void putWindowWidth(Render render, JSONObject pageInfoJson) {
        if (null == pageInfoJson || null == render || null == render.getView()) {
            return;
        }

        try {
            float widthPx = render.getView().getWidth();
            // A width of 0 means the view is not laid out yet, so the existing windowWidth is
            // kept; otherwise 720 px at density 2.0 gives 360.
            if (widthPx > 0) {
                float pixelRatio = render.getActivity().getResources().getDisplayMetrics().density;
                int windowWidth = Math.round(widthPx / pixelRatio);
                pageInfoJson.put("windowWidth", windowWidth);
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, and the JSON is left as it was.
            RVLogger.e(e.getMessage());
        }
    }
}
