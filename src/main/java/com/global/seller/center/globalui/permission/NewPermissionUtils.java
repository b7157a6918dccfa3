/*
 * Gates navigation on the role permission service and builds locale-adjusted contexts.
 * checkPermissionAndStart reduces an intent to one path and asks the service whether that path is
 * allowed. The path comes from a data URI with the checked scheme, from the url extra of an H5
 * activity, or from a mini app's original URL plus its app id. The caller's listener starts the
 * activity only when the check passes. createLocalizedContext rewrites the resource configuration
 * of the given context to one locale and wraps the resulting context in a LocalizedContext.
 */
package com.global.seller.center.globalui.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import com.global.seller.center.middleware.kit.utils.DeviceUtils2;
import com.global.seller.center.permission.role.IRolePermissionService;

import java.util.Locale;

import service.ServiceLocator;

public class NewPermissionUtils {

    public interface StartActivityListener {
        void startBySelf();
    }

    public static void checkPermissionAndStart(Intent intent, StartActivityListener startActivityListener) {
        IRolePermissionService permissionService = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        Uri uri = intent.getData();
        ComponentName cm = intent.getComponent();
        // The path stays null when the intent matches none of the cases below, and null is then
        // passed to the permission check as is.
        String urlPath = null;
        
        if (uri != null && "lazadaseller".equals(uri.getScheme())) {
            urlPath = uri.getPath();
        } else {
            if (isH5Activity(cm)) {
                urlPath = getUrlPath(intent.getExtras());
            } else if (isMiniAppActivity(cm)) {
                urlPath = getMiniOriginalPath(intent.getExtras());
            }
        }
        // The no-permission UI is shown when the check fails, and also when no listener was given,
        // even if the path is allowed.
        if (permissionService.checkNewPermission(urlPath) && startActivityListener != null) {
            startActivityListener.startBySelf();
        } else {
            permissionService.showNoPermissionUI();
        }
    }
    
    /**
     * The match is a substring test on the short class name, so any class whose name contains
     * H5Activity counts, whatever its package.
     */
    public static boolean isH5Activity(ComponentName componentName){
        if (componentName == null) {
            return false;
        }
        String className = componentName.getShortClassName();
        return className.contains("H5Activity");
    }

    public static boolean isMiniAppActivity(ComponentName componentName) {
        if (componentName == null) {
            return false;
        }
        String className = componentName.getShortClassName();
        return className.contains("MiniAppActivity");
    }

    public static String getUrlPath(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        String url = bundle.getString("url", "");
        // Only the path part of the url extra is returned, so its query and fragment play no part
        // in the permission check.
        return Uri.parse(url).getPath();
    }

    public static String getMiniOriginalPath(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        String url = bundle.getString("mini_original_url", "");
        Uri uri = Uri.parse(url);
        // The app id is appended so each mini app gets its own permission path. For example, path
        // /pages/home with id 123 gives "/pages/home?_talrenor_appid=123". A missing id is
        // concatenated as the text null.
        return uri.getPath() + "?_talrenor_appid=" + uri.getQueryParameter("_talrenor_appid");
    }

    public static LocalizedContext createLocalizedContext(Context original, Locale targetLocale) {
        Resources resources = original.getResources();
        Configuration configuration = resources.getConfiguration();
        
        int currentApiVersion = Build.VERSION.SDK_INT;
        
        // From API 24 the locale also becomes the process-wide default locale list, not only the
        // locale of this configuration.
        if (currentApiVersion >= 24) {
            configuration.setLocale(targetLocale);
            LocaleList newLocales = new LocaleList(targetLocale);
            LocaleList.setDefault(newLocales);
            configuration.setLocales(newLocales);
        } else if (DeviceUtils2.canSetLocale()) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // This changes the Resources object of original in place, so anything else that holds the
        // same Resources instance sees the new locale too.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        
        final Context effectiveContext;
        // On API 23 to 27 the original context, whose resources were just updated, is used
        // directly. On all other levels a new context is built from the changed configuration.
        if (currentApiVersion >= Build.VERSION_CODES.M && currentApiVersion < Build.VERSION_CODES.P) {
            effectiveContext = original;
        } else {
            effectiveContext = original.createConfigurationContext(configuration);
        }
        return new LocalizedContext(effectiveContext);
    }
}
