/*
 * Asks the PackageManager whether another app is installed or whether an Intent can be handled.
 * The one-argument isAppInstalled takes its Context from the application held by ShareInitializer.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalnotra.android.share.api.ShareInitializer;

import java.util.List;

public class PackageUtils {

  // query shareTarget packageName exist
  public static boolean isAppInstalled(String packageName) {
    // Without an application from ShareInitializer there is no PackageManager to ask, so the check
    // logs and reports the app as not installed.
    if (ShareInitializer.getInstance().getApplication() == null) {
      LLog.e("SHARE_SDK", "UNEXPECTED ERROR: ShareInitializer.getInstance().getApplication() is null ");
      return false;
    }
    return isAppInstalled(packageName, ShareInitializer.getInstance().getApplication());
  }

  /**
   * True only when at least one activity resolves the intent. A null context, an empty result or
   * any exception gives false.
   */
  public static boolean queryIntentActivitys(Context context, Intent intent) {
    if (context == null) {
      return false;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      List<ResolveInfo> giftAppList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
      if (giftAppList != null && !giftAppList.isEmpty()) {
        return true;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * query package name is installed in devices
   */
  public static boolean isAppInstalled(String pname, Context context) {
    boolean installed = false;
    try {
      // A package that is not installed makes getPackageInfo throw NameNotFoundException, which
      // leaves installed false.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pname, PackageManager.GET_SIGNATURES);
      if (packageInfo != null) {
        installed = true;
      }
    } catch (PackageManager.NameNotFoundException e) {

    }
    return installed;
  }
}
