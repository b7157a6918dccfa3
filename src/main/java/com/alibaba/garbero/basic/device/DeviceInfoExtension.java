/*
 * Answers four bridge queries from a mini app: app base info, device info, system setting and
 * window info. Each query fills a fastjson object and sends it through the callback, and any
 * exception becomes error code 11 with the message "Exception". getAppBaseInfo builds its result
 * from the two static helpers. getWindowInfo measures the activity's decor view and the render
 * view in pixels, converts them to dp rounded up, and derives a safe area from the render view's
 * position on screen. The extension keeps no fields, so calls may come in any order.
 */
package com.alibaba.garbero.basic.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import app.display.DisplayUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;

import app.widget.config.ZalvoVexController;

import app.util3.TalrenorAppHelper;

/**
 * 获取设备信息
 */
public class DeviceInfoExtension implements BridgeExtension {

    /**
     * 获取当前app别名
     */
    public static String getAppName(Context context) {
        // This default is returned when the proxy lookup yields null or throws; the Context
        // argument is not read.
        String appName = "UNKNOWN";
        try {
            RVCommonAbilityProxy rvCommonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
            if (rvCommonAbilityProxy != null) {
                appName = rvCommonAbilityProxy.getAppAlias();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取当前app版本
     */
    public static String getAppVersion(Context context) {
        // An empty string is returned when the package manager cannot find this app's own package.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // Flags of 0 ask only for the basic package record, which already includes
            // versionName.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @ActionFilter
    public void getAppBaseInfo(@BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            resultJsonObject.put("appId", context.getAppId());
            resultJsonObject.put("version", getAppVersion(context.getAppContext()));
            // The theme is a fixed value and does not follow the system's dark mode setting.
            resultJsonObject.put("theme", "light");
            resultJsonObject.put("appName", getAppName(context.getAppContext()));
            callback.sendJSONResponse(resultJsonObject);
        } catch (Exception e) {
            // Every action here reports the same error code and message, so the cause of the
            // failure is not sent to the caller.
            callback.sendBridgeResponse(new BridgeResponse.Error(11,"Exception"));
        }
    }

    @ActionFilter
    public void getDeviceInfo(@BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            // Both abi keys carry the same Build.CPU_ABI value.
            resultJsonObject.put("abi", Build.CPU_ABI);
            resultJsonObject.put("deviceAbi", Build.CPU_ABI);
            resultJsonObject.put("benchmarkLevel", TalrenorAppHelper.getDeviceLevel());
            resultJsonObject.put("brand", Build.BRAND);
            resultJsonObject.put("model", Build.MODEL);
            resultJsonObject.put("system", Build.VERSION.RELEASE);
            resultJsonObject.put("platform", "Android");
            callback.sendJSONResponse(resultJsonObject);
        } catch (Exception e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(11,"Exception"));
        }
    }

    @ActionFilter
    public void getSystemSetting(@BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            // Orientation comes from an app-id lookup, not from the device's current rotation.
            if (ZalvoVexController.isLandScapeAppId(context.getAppId())) {
                resultJsonObject.put("deviceOrientation", "landscape");
            } else {
                resultJsonObject.put("deviceOrientation", "portrait");
            }
            callback.sendJSONResponse(resultJsonObject);
        } catch (Exception e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(11,"Exception"));
        }
    }

    @ActionFilter
    public void getWindowInfo(@BindingCallback BridgeCallback callback, @BindingApiContext ApiContext context, @BindingNode(App.class) App app) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            // If the activity is null, the NullPointerException is caught below and reported as
            // error 11.
            Context ctx = context.getActivity();
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // Screen size is the decor view's size converted to dp and rounded up; before layout
            // it is 0.
            double screenWidth = DisplayUtils.pxToDpCeil(ctx, context.getActivity().getWindow().getDecorView().getWidth());
            double screenHeight = DisplayUtils.pxToDpCeil(ctx, context.getActivity().getWindow().getDecorView().getHeight());
            // These stay 0 when there is no render, so the safe area then has zero left, bottom
            // and right.
            double windowWidth = 0;
            double windowHeight = 0;
            double screenTop = 0;
            double safeScreenLeft = 0;
            double safeScreenBottom = 0;
            double safeScreenRight = 0;
            Render render = context.getRender();
            if (render != null) {
                windowWidth = DisplayUtils.pxToDpCeil(ctx, render.getView().getWidth());
                windowHeight = DisplayUtils.pxToDpCeil(ctx, render.getView().getHeight());
                int[] locations = new int[2];
                // locations[0] receives the x offset and locations[1] the y offset, both in screen
                // pixels.
                render.getView().getLocationOnScreen(locations);
                screenTop = DisplayUtils.pxToDpCeil(ctx, locations[1]);
                safeScreenLeft = DisplayUtils.pxToDpCeil(ctx, locations[0]);
                // For example, a view at y = 24dp that is 700dp tall gives a safe bottom of 724dp.
                safeScreenBottom = screenTop + windowHeight;
                safeScreenRight = safeScreenLeft + windowWidth;
            }

            double safeScreenTop = screenTop;
            // The extra top inset applies only when the start parameter transparentTitle equals
            // "always", ignoring case.
            if ("always".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "transparentTitle"))) {
                // With a transparent title the content sits under the bar, so the inset from
                // DisplayUtils.getNavigationBarHeight is added. For example, screenTop 24 plus 56
                // gives 80.
                safeScreenTop = screenTop + (DisplayUtils.pxToDpCeil(ctx, DisplayUtils.getNavigationBarHeight(ctx)));
                if (TalrenorAppHelper.isGmOrSpecialApp(app)) {
                    // Apps that the helper flags also get the status bar height added on top.
                    safeScreenTop += DisplayUtils.pxToDpCeil(ctx, DisplayUtils.getStatusBarHeight(ctx));
                }
            }
            // The raw density is sent without rounding, for example 2.75.
            resultJsonObject.put("pixelRatio", dm.density);
            resultJsonObject.put("screenWidth", screenWidth);
            resultJsonObject.put("screenHeight", screenHeight);
            resultJsonObject.put("windowWidth", windowWidth);
            resultJsonObject.put("windowHeight", windowHeight);
            resultJsonObject.put("screenTop", screenTop);
            resultJsonObject.put("statusBarHeight", DisplayUtils.pxToDpCeil(ctx, DisplayUtils.getStatusBarHeight(ctx)));
            JSONObject safeAreaObject = new JSONObject();
            safeAreaObject.put("top", safeScreenTop);
            safeAreaObject.put("left", safeScreenLeft);
            safeAreaObject.put("bottom", safeScreenBottom);
            safeAreaObject.put("right", safeScreenRight);
            // When a render exists this equals windowWidth, because right was computed as left
            // plus windowWidth.
            safeAreaObject.put("width", safeScreenRight - safeScreenLeft);
            // The top inset reduces the height. With top 80 and bottom 724 the height is 644, and
            // with no render it can be negative.
            safeAreaObject.put("height", safeScreenBottom - safeScreenTop);

            resultJsonObject.put("safeArea", safeAreaObject);
            callback.sendJSONResponse(resultJsonObject);
        } catch (Exception e) {
            callback.sendBridgeResponse(new BridgeResponse.Error(11,"Exception"));
        }
    }

    @Override
    public Permission permit() {
        // Returns no Permission object for this extension.
        return null;
    }

    /**
     * No setup is needed because the extension keeps no state.
     */
    @Override
    public void onInitialized() {

    }

    /**
     * Nothing to release for the same reason.
     */
    @Override
    public void onFinalized() {

    }
}
