/*
 * Turns a permission type string into Android permission names and a localized display name, then
 * checks whether the top activity already holds them. If it does not, it shows a dialog whose
 * positive button opens the app's system settings page. startPermissionGuide runs this flow and
 * asks hasSystemPermission for the grant state. It returns true only when the dialog was actually
 * shown. NOTIFICATION carries no permission array, so it is judged by whether notifications are
 * enabled instead.
 */
package com.alibaba.triver.extensions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.PermissionGuildePoint;
import com.shop.sellercenter.R;

import app.widget.config.ZalvoVexController;
import utils.CommonUtils;
import app.util3.ResourceStrings;

import java.text.MessageFormat;

public class AuthGuideExtension implements PermissionGuildePoint {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public boolean startPermissionGuide(String permissionType, String permissionStage) {
        // A null or empty type is rejected here, before the switch, because switching on a null
        // String throws NullPointerException.
        if (TextUtils.isEmpty(permissionType)) {
            return false;
        }
        // permissionName stays empty for unmatched types, for SHORTCUT, and for PHOTO when storage
        // permission is disabled. An empty name fails the check that guards the dialog, so those
        // cases end with false.
        String permissionName = "";
        String[] permissions = null;
        switch (permissionType) {
            case "CAMERA":
                permissions = new String[]{Manifest.permission.CAMERA };
                permissionName = ResourceStrings.getString(R.string.garbero_camera);
                break;
            case "LBS":
            case "LBSSERVICE":
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
                permissionName = ResourceStrings.getString(R.string.garbero_location);
                break;
            // permissions is left null on purpose: a null array together with the NOTIFICATION
            // scope makes hasSystemPermission check notification enablement instead of runtime
            // permissions.
            case "NOTIFICATION":
                permissionName = ResourceStrings.getString(R.string.garbero_notification);
                break;
            case "ADDRESSBOOK":
                permissions = new String[]{Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS};
                permissionName = ResourceStrings.getString(R.string.garbero_addressbook);
                break;
            case "MICROPHONE":
                permissionName = ResourceStrings.getString(R.string.garbero_microphone);
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case "PHOTO":
                if (!ZalvoVexController.isStoragePermissionDisabled()) {
                    // Both the device API level and the app's target SDK must be at least 33. For
                    // example, API 34 with target 33 asks for READ_MEDIA_IMAGES, while API 34 with
                    // target 30 falls back to the external storage read/write pair.
                    if (Build.VERSION.SDK_INT >= 33 //视觉读取权限植入版本大于等于33
                            && CommonUtils.getTargetSdkVersion() >= 33 // 当前targetSdkVersion大于等于33
                    ){
                        permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                    }else {//视觉读取权限植入版本小于 33或者 当前targetSdkVersion小于33
                        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                    permissionName = ResourceStrings.getString(R.string.garbero_photo);
                }
                break;
            case "SHORTCUT":
                permissions = new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT",
                        "com.android.launcher.permission.UNINSTALL_SHORTCUT"};
                break;
        }
        // The top activity is read through get(), which may yield null; the null check on the next
        // line then skips the dialog and returns false.
        final Activity activity = (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        if(!TextUtils.isEmpty(permissionName)&&null!=activity){
            // Nothing to guide when everything is already granted, so the caller is told no guide
            // was shown.
            if(hasSystemPermission(activity,permissions,permissionType)){
                return false;
            }
            // MessageFormat fills the localized template's placeholder with the permission display
            // name.
            String des = MessageFormat.format(ResourceStrings.getString(R.string.garbero_open_one_permission),permissionName);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(des)
                    .setPositiveButton(ResourceStrings.getString(R.string.garbero_open_permission_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system app-details screen for this package, where the user
                            // can grant the permission by hand. A failure to start it is only
                            // logged, so the click cannot crash the app.
                            Intent appDetIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            appDetIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            try {
                                activity.startActivity(appDetIntent);
                            } catch (Exception e) {
                                RVLogger.w(Log.getStackTraceString(e));
                            }
                        }
                    }).setNegativeButton(ResourceStrings.getString(R.string.garbero_core_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.show();
            // true signals to the caller that a guide dialog is now on screen.
            return true;
        }
        return false;
    }

    /**
     * Returns false as soon as any listed permission is not granted. It returns true when all are
     * granted, when the array is null outside the NOTIFICATION scope, or when a check throws,
     * because the catch falls through to the final return. Example: CAMERA denied gives false.
     */
    public final boolean hasSystemPermission(Activity activity, String[] permission, String scope) {
        try{
            if (TextUtils.equals(scope, "NOTIFICATION")&&null== permission) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
                return notificationManagerCompat.areNotificationsEnabled();
            }
            if (null != permission) {
                for (String str : permission) {
                    if(ContextCompat.checkSelfPermission(activity,str) != PackageManager.PERMISSION_GRANTED){
                        return false;
                    }
                }
            }
        }catch (Exception e){
            RVLogger.e("AuthGuideExtension","hasSystemPermission error",e);
        }
        return true;
    }
}
