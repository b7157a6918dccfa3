/*
 * Helpers for the document steps of onboarding: runtime permission sets, capturing a photo with
 * the camera app, checking for web URLs, and keeping a per-user form draft on disk. takePhoto
 * creates the target file, asks for permissions and, once they are granted, calls
 * startCameraIntent. The photo path is known before the camera runs and is also kept in
 * lastCapturePath. loadDraft and saveDraft share one private file per user id and use Java
 * serialization.
 */
package com.global.seller.center.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.context.AppContext2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import permission.PermissionRequest2;
import service.ServiceLocator;

public class OnboardingUtils {
    public static int lastRequestCode = -1;
    public static String lastCapturePath = "";

    /**
     * Chooses permissions by SDK level. Level 33 and up asks for image, video and camera; 29 to 32
     * asks for storage read and camera; below 29 also asks for storage write.
     */
    public static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA
            };
        } else if (Build.VERSION.SDK_INT >= 29) {
            return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            };
        } else {
            return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            };
        }
    }

    /**
     * Returns null when external storage is not mounted or the device has no camera, "" when the
     * timestamp file could not be created, and its absolute path otherwise. The path is returned
     * before the permission result arrives, so the file is only filled after the camera activity
     * returns with requestCode.
     */
    public static String takePhoto(Context context, int requestCode) {
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtils2.showShortResToast(context, R.string.global_onboarding_no_sdcard);
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            ToastUtils2.showShortResToast(context, R.string.global_onboarding_no_carmera);
            return null;
        }

        File imgPath = FileUriHelper.createTimestampFile(context.getExternalCacheDir().getAbsolutePath(), ".jpg");
        String capturePath = imgPath == null ? "" : imgPath.getAbsolutePath();

        PermissionRequest2.with(context, requiredPermissions())
                .rationale("You need permission to access album")
                .onGranted(() -> {
                    // With no file the camera has nowhere to write, so nothing is launched even
                    // after permission is granted.
                    if (imgPath != null) {
                        startCameraIntent(context, imgPath, requestCode);
                    }
                })
                .onDenied(() -> showPermissionDenied(context))
                .request();

        // Set on every path that reaches this point, including the "" case.
        lastCapturePath = capturePath;
        return capturePath;
    }

    public static boolean isHttpUrl(String urlStr) {
        boolean isHttpUrl = false;
        if (TextUtils.isEmpty(urlStr)) {
            isHttpUrl = false;
        } else {
            isHttpUrl = urlStr.startsWith("http://") || urlStr.startsWith("https://");
        }
        return isHttpUrl;
    }

    /**
     * context must be an Activity, since the result comes back through startActivityForResult.
     */
    public static void startCameraIntent(Context context, File output, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = null;
        // From Android N on, a file Uri cannot be handed to another app. A FileProvider content
        // Uri with the authority packageName + ".fileprovider" is used instead, and the camera app
        // is granted write permission on it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            photoUri = Uri.fromFile(output);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        takePictureIntent.putExtra("mime_type", "image/jpeg");
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        ((Activity) context).startActivityForResult(takePictureIntent, requestCode);
    }

    public static void showPermissionDenied(Context context) {
        ToastUtils2.showLongPostToastText(context, context.getString(R.string.global_onboarding_permission_denied));
    }

    /**
     * Returns null when nothing is saved, the file cannot be read, or deserialization fails. The
     * cast is unchecked, so a file holding another type only fails when its elements are used.
     */
    public static List<UIEntity> loadDraft() {
        List<UIEntity> result = null;
        try {
            ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
            String userId = sessionService.getUserId();
            // One draft file per user id in the app's private files directory, with the same name
            // that saveDraft uses.
            String file = "doc_draft_" + userId;
            try (FileInputStream fis = AppContext2.getApplication().openFileInput(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                result = (List<UIEntity>) ois.readObject();
            }
        } catch (Exception e) {
            // no draft saved yet or it could not be read
        }
        return result;
    }

    public static void saveDraft(List<UIEntity> data) {
        try {
            ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
            String userId = sessionService.getUserId();
            String file = "doc_draft_" + userId;
            try (FileOutputStream fos = AppContext2.getApplication().openFileOutput(file, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(data);
            } catch (Exception e) {
                // Removes a partly written file so loadDraft does not read a broken draft, then
                // rethrows to the outer catch, which only prints the error.
                AppContext2.getApplication().deleteFile(file);
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
