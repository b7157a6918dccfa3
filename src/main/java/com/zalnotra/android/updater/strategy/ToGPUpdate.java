package com.zalnotra.android.updater.strategy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToGPUpdate {

    /**
     * Set to "web" once goToWeb has started an activity.
     */
    private String updatePath = "google play";

    /**
     * Where the update request came from; toString gives the lowercase tag stored under
     * updateSource in each tracking event.
     */
    public enum UpdateSource {
        NORMAL("normal"),
        PUSH("push"),//gp商店详情页拉起 https://play.google.com/store/apps/details
        SYSTEM_UPDATE_ERROR("system_update_error");

        private String type;

        UpdateSource(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    private ArrayList<String> mCommonMarketPkgs;
    private UpdateSource mSource;

    public ToGPUpdate(UpdateSource source) {
        this.mSource = source;
    }

    /**
     * 检查更新来源是否是google play 商店
     * @param url   地址
     * @return      true:表示来自google play商店 否则不是
     */
    public static boolean checkUpdatePushUrl(Context context, @NonNull String url) {
        if (url.startsWith("https://play.google.com/store/apps/details")) {
            new ToGPUpdate(UpdateSource.PUSH).update(context);
            return true;
        }

        return false;
    }

    // 获取市场信息
    private Intent getIntent(String appPkgName, boolean allowGooglePlay) {
        String detailUrl = "market://details?id=" + appPkgName;
        Intent intent = null;
        try {

            if (!allowGooglePlay && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                // 如果是三星的手机，samsungapps的启动方式，这个跳转优先
                detailUrl = "samsungapps://ProductDetail/" + appPkgName;
            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception ignored) {
        }
        return intent;
    }

    /**
     * Picks the store package in a fixed order: Play if allowed and installed, then a store tied
     * to the device manufacturer if that store is in pkgs, else null. The last manufacturer branch
     * returns its store without checking pkgs. For example, with allowGooglePlay false on a device
     * whose manufacturer matches no branch, the result is null even when Play is installed.
     */
    private String getMarketName(Context context,
                                 ArrayList<String> pkgs,
                                 boolean allowGooglePlay) {
        String name = null;
        String manufacturer = Build.MANUFACTURER;
        try {
            if (allowGooglePlay && pkgs.contains("com.android.vending")) {
                // 优先选择googlePlay
                name = "com.android.vending";
            } else if (manufacturer.equalsIgnoreCase("huawei")
                && pkgs.contains("com.huawei.appmarket")) {
                name = "com.huawei.appmarket";
            } else if (manufacturer.equalsIgnoreCase("Xiaomi") && pkgs.contains("com.xiaomi" +
                    ".market")) {
                name = "com.xiaomi.market";
            } else if (manufacturer.equalsIgnoreCase("oppo") && pkgs.contains("com.heytap" +
                    ".market")) {
                name = "com.heytap.market";
            } else if (manufacturer.equalsIgnoreCase("vivo") && pkgs.contains("com.bbk.appstore")) {
                name = "com.bbk.appstore";
            } else if (manufacturer.equalsIgnoreCase("samsung")) {
                // 默认加上三星商店
                name = "com.sec.android.app.samsungapps";
            }
        } catch (Exception ignored) {
        }
        return name;
    }

    /**
     * Finds an app other than this one to handle the intent: the system's default resolution is
     * accepted unless it is this package or "android", otherwise the first queried match that is
     * not this package is taken. Returns null when nothing qualifies or the package manager
     * throws.
     */
    @Nullable
    private String getPackageNameExcludingOwnApp(@NonNull Context context, @NonNull Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolvedApps;
            String ourPkgName = context.getPackageName();
            String candidatePkgName = null;

            // 1. 先尝试找系统默认的
            ResolveInfo r = pm.resolveActivity(intent, 0);
            if (r != null) {
                String pkgName = r.activityInfo.packageName;
                if (!ourPkgName.equals(pkgName) && !"android".equals(pkgName)) {
                    candidatePkgName = r.activityInfo.packageName;
                }
            }

            if (candidatePkgName == null) {
                // 2. 如果未找到，就遍历，找出一个不等于自己的
                resolvedApps = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo appInfo : resolvedApps) {
                    String packageName = appInfo.activityInfo.packageName;
                    if (!ourPkgName.equals(packageName)) {
                        candidatePkgName = packageName;
                        break; // 找到第一个不等于自己的
                    }
                }
            }
            return candidatePkgName;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Fallback that opens the Play details web URL. The intent is pinned to the handler found
     * below, so this app is never chosen even if it handles the URL; with no handler, nothing is
     * started or tracked, and exceptions such as a failing startActivity are swallowed.
     */
    private void goToWeb(Context context, String appPkgName) {
        try {
            String appMarketUrl = "https://play.google.com/store/apps/details?id=" + appPkgName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appMarketUrl));

            String marketPackageName = getPackageNameExcludingOwnApp(context, intent);
            if (marketPackageName != null) {
                intent.setPackage(marketPackageName);
                context.startActivity(intent);

                Map<String, String> p = new HashMap<>();
                if (mSource != null) {
                    p.put("updateSource", mSource.toString());
                }
                LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_web", p);
                updatePath = "web";

            }
        } catch (Exception ignored) {
        }
    }

    private boolean isContainsGP() {
        return mCommonMarketPkgs != null && mCommonMarketPkgs
            .contains("com.android.vending");
    }

    /**
     * Tries Play first, then a manufacturer store, then the web page, sending one route-specific
     * event on success and a final event afterwards whatever the outcome.
     */
    private void launchAppStore(Context context) {

        String appPkgName = context.getPackageName();
        ArrayList<String> pkgs = queryInstalledMarketPkgs(context);

        try {
            // 尝试打开谷歌商店
            Intent intent = getIntent(appPkgName, true);
            String marketName = getMarketName(context, pkgs, true);
            if (marketName == null) {
                // 先尝试谷歌商店
                goToWeb(context, appPkgName);
            } else {
                // The Play path is taken only when the store is Play and the activity resolved
                // inside it does not have GmsCoreUpdateActivity in its class name; any other pick,
                // including a manufacturer store from the first pass, goes to a second pass with
                // Play disallowed, which may change both the store and the link scheme.
                intent.setPackage(marketName);
                String className = context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
                if (marketName.equals("com.android.vending") &&
                    className != null &&
                    !className.contains("GmsCoreUpdateActivity")
                ) {
                    context.startActivity(intent);
                    Map<String, String> p = new HashMap<>();
                    if (mSource != null) {
                        p.put("updateSource", mSource.toString());
                    }
                    LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_gp", p);

                } else {
                    // 如果没有google商店的话，就打开系统应用商店升级
                    marketName = getMarketName(context, pkgs, false);
                    intent = getIntent(appPkgName, false);
                    if (marketName != null) {
                        intent.setPackage(marketName);
                        context.startActivity(intent);

                        Map<String, String> p = new HashMap<>();
                        if (mSource != null) {
                            p.put("updateSource", mSource.toString());
                        }
                        LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_system_store", p);
                    }
                }
            }
        } catch (Exception e) {
            // Reached when resolving or launching throws, for example when resolveActivity finds
            // no matching activity or startActivity fails.
            goToWeb(context, appPkgName);
        }

        // Sent after every attempt, whichever route ran.
        Map<String, String> p = new HashMap<>();
        if (mSource != null) {
            p.put("updateSource", mSource.toString());
        }
        LazUpdateTrackUtils.trackExposureEvent("lazada_version_update", "lazada_update_app_store", p);
    }


    private ArrayList<String> queryInstalledMarketPkgs(Context context) {
        mCommonMarketPkgs = new ArrayList<String>();

        if (context == null) {
            return mCommonMarketPkgs;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("market://details?id="));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            if (infos == null || infos.size() == 0) {
                return mCommonMarketPkgs;
            }

            for (int i = 0, size = infos.size(); i < size; i++) {
                // Starts empty so an entry whose package lookup throws is skipped by the check
                // below.
                String packageName = "";
                try {
                    packageName = infos.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(packageName)) {
                    mCommonMarketPkgs.add(packageName);
                }
            }
        } catch (Exception ignored) {

        }

        return mCommonMarketPkgs;
    }


    /**
     * Store lookup, the launch request and tracking all happen on the calling thread before this
     * returns.
     */
    public void update(Context context) {
        launchAppStore(context);
    }
}
