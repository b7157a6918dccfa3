/*
 * Routes matching URLs to external Android apps through the shared instance(). load parses a JSON
 * array of [urlFragment, packageName] pairs into a static list. interceptOpenApp then scans that
 * list for the first entry whose fragment occurs in the URL. If the package is installed, the URL
 * opens in that package; otherwise its Play Store listing opens. Entries only ever accumulate, so
 * load must run before interception.
 */
package com.zalnotra.android.weex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.utils.LLog;

import java.util.ArrayList;

/**
 * 配置 오픈 하나의 APP 처리
 * 入参模版: JSON 数组, 每项为 [URL 片段, 패키지 이름]
 */
public class AppOpenUtils {

    private static final String TAG = "AppOpenUtils";
    /**
     * Entries keep their load order, and that order decides which entry wins when several
     * fragments match one URL.
     */
    private static final ArrayList<AppInfo> sApps = new ArrayList<>();

    /**
     * Returns true only when getPackageInfo succeeds. Any throwable, including the exception for a
     * missing package, is logged and treated as not installed. It relies on LazGlobal.sApplication
     * already being set.
     */
    private boolean isInstallApp(String packageName) {
        // check installed
        try {
            LazGlobal.sApplication.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            LLog.e(TAG, "check installed app failed:", e);
        }
        return false;
    }

     /**
      * Returns true once the first matching entry is handled, even if starting the activity fails.
      * It returns false for a null context, an empty URL, or no entry whose fragment the URL
      * contains. Example: fragment "deal" matches url "app/deal/7".
      */
     public boolean interceptOpenApp(Context context, String url) {
         if (context == null) {
             return false;
         }
         if (!TextUtils.isEmpty(url)) {
             for (AppInfo info : sApps) {
                    // Entries with a null or empty fragment are skipped, because
                    // String.contains("") is true and such an entry would match every URL.
                    if (info == null || TextUtils.isEmpty(info.url) || !url.contains(info.url)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(info.packageName)) {
                        continue;
                    }
                    boolean isInstalledApp = isInstallApp(info.packageName);
                    if (isInstalledApp) {
                        try {
                            // Setting the package opens the URL in that app rather than in
                            // whichever handler the system picks. FLAG_ACTIVITY_NEW_TASK is needed
                            // because context may not be an Activity.
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            it.setPackage(info.packageName);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(it);
                        } catch (Throwable e) {
                            LLog.e(TAG, "can not jump to the app:", e);
                        }
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName));
                            // Targets the Play Store app by package. If that app is absent,
                            // startActivity throws ActivityNotFoundException and the web listing
                            // below is tried.
                            intent.setPackage("com.android.vending");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            try {
                                String playStoreUrl = "https://play.google.com/store/apps/details?id=" + info.packageName;
                                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The web intent starts only if some activity can resolve it, so a
                                // device with neither the store nor a browser does nothing.
                                if (intentWeb.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intentWeb);
                                }
                            } catch (Throwable e) {
                                LLog.e(TAG, "go to playstore error:", e);
                            }
                        }
                    }
                    // Reached for any matching entry, so the caller treats the URL as consumed
                    // even when no activity started.
                    return true;
             }
         }
        return false;
     }

     /**
      * Expects input like [["fragment","package"], ...]. Items that are null, empty, or not
      * exactly two elements long are skipped. A parse error ends the loop, but entries already
      * added are kept.
      */
     public void load(String obj) {
         if (TextUtils.isEmpty(obj)) {
             return;
         }

         try {
             JSONArray arrAll = JSON.parseArray(obj);
             for (int i = 0; i < arrAll.size(); i++) {
                 JSONArray arrItem = arrAll.getJSONArray(i);
                 if (arrItem == null || arrItem.isEmpty()) {
                     continue;
                 }
                 if (arrItem.size() != 2) {
                     continue;
                 }

                 String url = arrItem.getString(0);
                 String packageName = arrItem.getString(1);
                 AppInfo one = new AppInfo(url, packageName);
                 // Appends without checking for an existing entry, so loading the same config
                 // twice duplicates it; the earlier copy still wins in interceptOpenApp.
                 sApps.add(one);
                 Log.d(TAG, "app info:" + url + "  packagename:" + packageName);
             }
         } catch (Throwable e) {
             LLog.e(TAG, "load error:", e);
         }
     }

    public static AppOpenUtils instance() {
        return SINGLE_HOLDER.instance;
    }

    /**
     * Holder idiom: the instance is created when SINGLE_HOLDER is first used, and Java class
     * initialization makes that creation thread-safe.
     */
    public static class SINGLE_HOLDER {
        public final static AppOpenUtils instance = new AppOpenUtils();

        private SINGLE_HOLDER() {
        }
     }
}
