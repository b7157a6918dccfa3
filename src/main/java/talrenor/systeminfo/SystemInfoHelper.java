/*
 * Builds the system info JSON a page asks for. It holds device identity, screen size in pixels and
 * in density-divided units, storage, status bar height and usable window height. It also copies
 * values from SystemInfoParams and adds permission and radio states from DeviceCapabilities.
 * getSystemInfo fills the fields in order and returns early with what it has when the activity,
 * display metrics or params are missing. computeWindowHeight takes off the status and title bars
 * unless the page is full screen or has a transparent title. Per a remote config, it can adjust
 * for an on-screen navigation bar, and a positive webViewHeight overrides the result.
 */
package talrenor.systeminfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import systemutil.ConfigUtils;
import systemutil.DimensionUtils;
import systemutil.NavigationBarUtils;
import systemutil.StorageSizeFormatter;

/**
 * SystemInfoHelper
 * 收集设备与窗口信息
 */

public class SystemInfoHelper {

    /**
     * The config value is either "all" or a comma-separated list of page paths, trimmed per entry.
     * For example, "pages/a, pages/b" matches pagePath "pages/b" but not "pages/c". A missing
     * config service, null params, empty config or empty pagePath each give false, and the
     * empty-path test runs before the "all" test.
     */
    public static boolean isHeightAdaptationEnabled(SystemInfoParams systemInfoParams) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            if (systemInfoParams != null) {
                String supportHeightAdaptation = configService.getConfig("ta_systemInfo_enable_height_adaptation", "");
                if (TextUtils.isEmpty(supportHeightAdaptation) || TextUtils.isEmpty(systemInfoParams.pagePath)) {
                    return false;
                } else if (TextUtils.equals(supportHeightAdaptation, "all")) {
                    return true;
                } else {
                    try {
                        for (String pagePath : supportHeightAdaptation.split(",")) {
                            if (systemInfoParams.pagePath.equals(pagePath.trim())) {
                                return true;
                            }
                        }
                    } catch (Throwable throwable) {
                        // An exception while matching is logged, and the method then returns
                        // false.
                        RVLogger.e("CommonAbility#systemInfo", throwable);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the app display height in pixels unchanged unless adaptation is enabled for the page
     * and the device has no physical navigation bar. Only then does it use the real screen height
     * and remove the navigation bar when that bar is showing.
     */
    public static int getWindowHeight(SystemInfoParams systemInfoParams, DisplayMetrics display, Activity activity) {
        int windowHeight = display.heightPixels;
        if (activity == null) {
            //avoid NullPointerException
            return windowHeight;
        }
        if (!isHeightAdaptationEnabled(systemInfoParams)) {
            RVLogger.d("CommonAbility#systemInfo", "disable adapter navigationBar");
            return windowHeight;
        } else if (NavigationBarUtils.hasPhysicalNavigationBar(activity)) {
            //has physical navigation bar, use height directly
            RVLogger.d("CommonAbility#systemInfo", "has physical NavigationBar");
            return windowHeight;
        }
        //update height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A navigationMode of 1 is the only value passed as true. This is set before the
        // visibility query below.
        NavigationBarUtils.updateNavigationMode(systemInfoParams.navigationMode == 1);
        boolean shouldBottomBarVisible = NavigationBarUtils.isNavigationBarShowing(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        // getRealMetrics needs API 17. On older versions, or with no window manager, the starting
        // display height is kept. For example, a real height of 2400 with a showing 126 px bar
        // gives 2274.
        if (Build.VERSION.SDK_INT >= 17 && windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            if (!shouldBottomBarVisible) {
                windowHeight = displayMetrics.heightPixels;
                RVLogger.d("CommonAbility#systemInfo", "navigationBar is hiding");
            } else {
                windowHeight = displayMetrics.heightPixels - NavigationBarUtils.getNavigationBarHeight(activity);
                RVLogger.d("CommonAbility#systemInfo", "navigationBar is showing");
            }
        }
        return windowHeight;
    }

    public static String getInternalMemorySize(Context context) {
        // StatFs getBlockSizeLong and getBlockCountLong need API 18, so older devices get an empty
        // string.
        if (Build.VERSION.SDK_INT < 18)
            return "";
        String sizeInfo = "";
        try {
            File fileDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(fileDir.getPath());
            long blockSize = stat.getBlockSizeLong();
            long blockCount = stat.getBlockCountLong();
            // Block count times block size is the total size of the data partition, not its free
            // space. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes before
            // formatting. If the size cannot be read, the empty string stays.
            sizeInfo = StorageSizeFormatter.format(blockCount * blockSize);
        } catch (Throwable e) {
            RVLogger.e("CommonAbility#systemInfo", "getInternalMemorySize...", e);
        }

        return sizeInfo;
    }

    public static float getStatusBarHeight(Context context) {
        if (context == null) {
            return 0.0f;
        } else {
            // The system "status_bar_height" dimension is looked up by name. getIdentifier returns
            // 0 when it is missing, which yields 0 here.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return resourceId > 0 ? (float) context.getResources().getDimensionPixelSize(resourceId) : 0;
        }
    }

    /**
     * Returns the height the page can use, in density-divided units. Without full screen or a
     * transparent title, the result is (window height − status bar − title bar) / density.
     * Otherwise it is window height / density.
     */
    public final int computeWindowHeight(Activity activity, DisplayMetrics display, SystemInfoParams systemInfoParams) {
        boolean fullScreenApp;
        if (!systemInfoParams.fullScreen && !systemInfoParams.transparentTitle) {
            fullScreenApp = false;
        } else {
            fullScreenApp = true;
        }
        int titleHeight = 0;
        if (!fullScreenApp) {
            titleHeight = getTitleBarHeight(activity, systemInfoParams.titleBarHeight);
            if (display != null) {
                // Example: a window of 2274 px, a title of 63 + 144 = 207 px and density 3 give
                // round(2067 / 3) = 689.
                titleHeight = Math.round((float) (getWindowHeight(systemInfoParams, display, activity) - titleHeight) / display.density);
            }
        } else if (display != null) {
            titleHeight = Math.round((float) getWindowHeight(systemInfoParams, display, activity) / display.density);
        }

        if (systemInfoParams.enableTabBar) {
            // statusBarHeight from params is taken as pixels and converted before it is
            // subtracted. For example, 72 px at density 3 removes 24.
            titleHeight -= Math.round(systemInfoParams.statusBarHeight / display.density);
        }

        if (systemInfoParams.webViewHeight > 0) {
            // A webViewHeight that is positive but rounds to 0 (for example 1 px at density 3)
            // keeps the earlier value, though the log still says the webView height was used.
            int height = Math.round(systemInfoParams.webViewHeight / display.density);
            if (height > 0) {
                titleHeight = height;
            }
            RVLogger.d("CommonAbility#systemInfo", "use webView Height");
        }
        RVLogger.d("CommonAbility#systemInfo", "webView height：" + systemInfoParams.webViewHeight + ",fullScreen：" + systemInfoParams.fullScreen
                + ",transparentTitle：" + systemInfoParams.transparentTitle + ",enableTabBar：" + systemInfoParams.enableTabBar + ",final height：" + titleHeight);
        return titleHeight;
    }

    /**
     * The top of the visible window frame, in pixels, is used as the status bar height. A top of 0
     * falls back to the system dimension. The result is divided by density, so 72 px at density 3
     * gives 24. A null activity or a density of 0 or less gives 0.
     */
    public final float getStatusBarRatio(Activity activity, float density) {
        Rect rect = new Rect();
        if (activity != null && density > 0) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            float statusBarHeight = (float) rect.top;
            if (statusBarHeight == 0.0F) {
                statusBarHeight = getStatusBarHeight(activity);
            }
            return statusBarHeight / density;
        } else {
            return 0.0F;
        }
    }

    public JSONObject getSystemInfo(Activity activity, SystemInfoParams systemInfoParams) {
        JSONObject systemInfo = new JSONObject();
        if (activity == null) {
            return systemInfo;
        }
        try {
            DisplayMetrics display = activity.getResources().getDisplayMetrics();
            systemInfo.put("apiLevel", Build.VERSION.SDK_INT);
            systemInfo.put("brand", Build.BRAND);
            systemInfo.put("storage", getInternalMemorySize(activity));
            systemInfo.put("system", Build.VERSION.RELEASE);
            systemInfo.put("platform", "Android");
            systemInfo.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            // Without display metrics, only the device identity fields are returned.
            if (display == null) {
                return systemInfo;
            }
            int windowWidth;
            //这里除以density,定义为pt
            float density = display.density;
            windowWidth = Math.round((float) display.widthPixels / density);
            // screenHeight and screenWidth stay in raw pixels, while the screen object holds the
            // same sizes divided by density. For example, 1080×2340 at 2.75 gives 393×851.
            systemInfo.put("screenHeight", display.heightPixels);
            systemInfo.put("screenWidth", display.widthPixels);
            JSONObject screenInfo = new JSONObject();
            screenInfo.put("width", Math.round((float) display.widthPixels / density));
            screenInfo.put("height", Math.round((float) display.heightPixels / density));
            systemInfo.put("screen", screenInfo);
            systemInfo.put("pixelRatio", density);
            systemInfo.put("windowWidth", windowWidth);
            systemInfo.put("statusBarHeight", getStatusBarRatio(activity, density));
            // Without params, windowHeight and every later field are left out.
            if (systemInfoParams == null) {
                return systemInfo;
            }
            systemInfo.put("windowHeight", computeWindowHeight(activity, display, systemInfoParams));
            // The battery level is sent as text with a percent sign, for example "85%".
            systemInfo.put("currentBattery", systemInfoParams.batteryLevel + "%");
            systemInfo.put("transparentTitle", systemInfoParams.transparentTitle);
            systemInfo.put("titleBarHeight", Math.round(systemInfoParams.titleBarHeight / density));
            systemInfo.put("app", systemInfoParams.appName);
            systemInfo.put("performance", systemInfoParams.performanceLevel);
            systemInfo.put("language", systemInfoParams.language);
            systemInfo.put("version", systemInfoParams.version);
            // A fontSizeSetting of 0 is treated as unset and reported as 16.
            systemInfo.put("fontSizeSetting", systemInfoParams.fontSizeSetting == 0 ? 16 : systemInfoParams.fontSizeSetting);
            systemInfo.put("platformType", systemInfoParams.instanceType.getValue());
            putPermissionInfo(activity, systemInfo);
        } catch (Exception e) {
            // Fields put before the exception stay in the returned object.
            RVLogger.e("CommonAbility#systemInfo", "exception detail: " + e.getMessage());
        }
        return systemInfo;
    }

    /**
     * Adds the status bar height and the title bar height in pixels, using 48 dp for the title bar
     * when it is given as 0. If anything throws, it falls back to 73 times the pixel size of 1 dp.
     */
    public final int getTitleBarHeight(Activity activity, float titleBarHeight) {
        int visible;
        try {
            float statusBarHeight;
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = (float) rect.top;
            if (statusBarHeight == 0.0F) {
                statusBarHeight = getStatusBarHeight(activity);
            }

            if (titleBarHeight == 0.0F) {
                titleBarHeight = DimensionUtils.dpToPx(activity, 48.0F);
            }

            // The cast drops any fractional pixel of the sum.
            visible = (int) (statusBarHeight + titleBarHeight);
        } catch (Throwable throwable) {
            visible = DimensionUtils.dpToPx(activity, 1.0F) * 73;
        }

        return visible;
    }

    public void putPermissionInfo(Activity activity, JSONObject systemInfo) {
        // The switch defaults to on. When it is off, none of the permission or radio fields are
        // added.
        if (!ConfigUtils.getBooleanConfig("ta_systeminfo_update_setting", true)) {
            return;
        }
        // Below API 23, permissions are granted at install time, so these three are reported as
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            systemInfo.put("cameraAuthorized", DeviceCapabilities.hasPermission(activity, "android.permission.CAMERA"));
            // Location counts as authorized when either the coarse or the fine permission is
            // granted.
            systemInfo.put("locationAuthorized", DeviceCapabilities.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") || DeviceCapabilities.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION"));
            systemInfo.put("microphoneAuthorized", DeviceCapabilities.hasPermission(activity, "android.permission.RECORD_AUDIO"));
        } else {
            systemInfo.put("cameraAuthorized", Boolean.TRUE);
            systemInfo.put("locationAuthorized", Boolean.TRUE);
            systemInfo.put("microphoneAuthorized", Boolean.TRUE);
        }
        systemInfo.put("notificationAuthorized", DeviceCapabilities.isNotificationEnabled(activity));
        systemInfo.put("bluetoothEnabled", DeviceCapabilities.isBluetoothEnabled());
        systemInfo.put("locationEnabled", DeviceCapabilities.isLocationEnabled(activity));
        systemInfo.put("wifiEnabled", DeviceCapabilities.isWifiEnabled(activity));
    }

}
